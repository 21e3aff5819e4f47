/*
 * Draws the wrapped drawable inset by the four given amounts. It overrides the size and padding
 * queries so that the card's layout ignores the background.
 */
package ui.card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * The card's background or foreground inset by the compat padding. It reports no padding and no
 * minimum size, so the card's own padding and size stay as they are.
 */
public class CardInsetDrawable extends InsetDrawable {

    public CardInsetDrawable(Drawable drawable, int left, int top, int right, int bottom) {
        super(drawable, left, top, right, bottom);
    }

    @Override
    public int getMinimumWidth() {
        // A view's suggested minimum is the larger of its own minimum and its background's. With
        // -1 the background's value never wins, so the card's own minimum decides.
        return -1;
    }

    @Override
    public int getMinimumHeight() {
        return -1;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // The passed rect is left untouched, and false reports no padding. The insets still move
        // where the drawable draws.
        return false;
    }
}
