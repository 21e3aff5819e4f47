/*
 * Republishes the library's platform transition implementation as a public static, read once when
 * this class loads.
 */
package androidx.fragment.app;

/**
 * The fragment library's FragmentTransition (internal to Kotlin callers): its platform transition
 * implementation.
 */
public final class FragmentTransitionBridge {
    public static final FragmentTransitionImpl PLATFORM_IMPL = FragmentTransition.PLATFORM_IMPL;

    private FragmentTransitionBridge() {
    }
}
