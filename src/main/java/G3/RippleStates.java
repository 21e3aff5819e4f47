/*
 * A constant one-element state array holding only the platform's pressed state.
 */
package G3;

/**
 * Ripple state sets: PRESSED_STATE_SET is the pressed state.
 */
public final class RippleStates {
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};

    private RippleStates() {
    }
}
