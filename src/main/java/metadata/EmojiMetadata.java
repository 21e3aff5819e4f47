/*
 * Pairs a font with its metadata in one holder whose fields are both final; the metadata is held
 * as a plain Object.
 */
package metadata;

import android.graphics.Typeface;

/** The loaded emoji font and its metadata (DeferredAction kind 15). */
public class EmojiMetadata {
    public final Typeface typeface;
    public final Object metadata;

    public EmojiMetadata(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
