/*
 * Drives a card's checked-icon fade from a float animator.
 */
package L3;

import android.animation.ValueAnimator;

import ui.card.CardViewHelper;

/**
 * Animator update listener; kind 3 moves the card's checked icon: the animated value is the
 * checked progress and sets the icon's alpha (0 to 255).
 */
public final class CheckedIconAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public CheckedIconAnimatorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CardViewHelper helper = (CardViewHelper) target;
        // The animator must produce Float values; any other value type makes this cast throw.
        float progress = (float) animation.getAnimatedValue();
        // Scales progress to the 0 to 255 alpha range by truncating: a progress of 0.5 gives (int)
        // 127.5, which is 127.
        helper.checkedIcon.setAlpha((int) (255 * progress));
        helper.checkedProgress = progress;
    }
}
