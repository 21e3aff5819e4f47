package androidx.fragment.app;

/**
 * The fragment library's FragmentTransition (internal to Kotlin callers): its platform transition
 * implementation.
 */
public final class q0_2 {
    public static final FragmentTransitionImpl a = FragmentTransition.PLATFORM_IMPL;

    private q0_2() {
    }
}
