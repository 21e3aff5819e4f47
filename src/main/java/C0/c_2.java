package C0;

import java.util.concurrent.ExecutorService;

/**
 * The shared background executor of the notes list's differ (as AsyncDifferConfig.Builder keeps
 * it): {@code a} is the lock, {@code b} the pool, created once by NotesAdapter.
 */
public final class c_2 {
    public static final Object a = new Object();
    public static ExecutorService b;

    private c_2() {}
}
