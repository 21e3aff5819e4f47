/*
 * Static slots only: executor stays null until first assigned, and LOCK is the single monitor for
 * guarding that one-time creation.
 */
package C0;

import java.util.concurrent.ExecutorService;

/**
 * The shared background executor of the notes list's differ (as AsyncDifferConfig.Builder keeps
 * it): {@code LOCK} is the lock, {@code executor} the pool, created once by NotesAdapter.
 */
public final class DiffExecutorHolder {
    public static final Object LOCK = new Object();
    public static ExecutorService executor;

    private DiffExecutorHolder() {}
}
