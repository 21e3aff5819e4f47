/*
 * Static wrapper that memory-maps a font file's URI through TypefaceCompatUtil.
 */
package support;

import android.content.Context;
import android.net.Uri;
import androidx.core.graphics.TypefaceCompatUtil;
import java.nio.ByteBuffer;

/** Maps a font file into memory (DeferredAction kind 15): TypefaceCompatUtil's. */
public final class BufferUtils {
    private BufferUtils() {}

    public static ByteBuffer mapFile(Context context, Uri uri) {
        // The null is the cancellation signal, so the mapping cannot be cancelled once started.
        return TypefaceCompatUtil.mmap(context, null, uri);
    }
}
