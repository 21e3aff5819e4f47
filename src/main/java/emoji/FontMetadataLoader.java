/*
 * Base for the emoji font loader. A subclass fetches the font and cleans up, and the outcome is
 * reported through the callback field.
 */
package emoji;

import android.content.Context;
import androidx.core.provider.FontsContractCompat;
import metadata.EmojiMetadata;

/** The emoji font loader of DeferredAction kind 15 (EmojiCompat's font request loader). */
public abstract class FontMetadataLoader {
    public final Object lock = new Object();
    public Context context;
    public Callback callback;

    public abstract FontsContractCompat.FontInfo fetchFont() throws Exception;

    public abstract void cleanUp();

    /** Told the outcome of a load. */
    public interface Callback {
        /**
         * Given the metadata loaded from the font.
         */
        void onLoaded(EmojiMetadata metadata);

        /**
         * Given the failure when the font cannot be loaded.
         */
        void onFailed(Throwable throwable);
    }
}
