package G3;

/**
 * Ripple state sets: a is the pressed state.
 */
public final class a_2 {
    public static final int[] a = {android.R.attr.state_pressed};

    private a_2() {
    }
}
