/*
 * Turns fetched font infos and a style into a Typeface through TypefaceCompat, using one shared
 * instance.
 */
package typeface;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;

/** Builds a typeface from fetched fonts (DeferredAction kind 15): TypefaceCompat's. */
public class TypefaceFactory {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFonts(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
        // The null is the cancellation signal, so font creation cannot be cancelled.
        return TypefaceCompat.createFromFontInfo(context, null, fonts, style);
    }
}
