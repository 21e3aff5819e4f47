/*
 * Base for a start-up step that launch runs at once.
 */
package deferred;

/** A start-up step launched later (DeferredAction kind 14). */
public abstract class StartupTask {
    public abstract void run();

    public static void launch(StartupTask task) {
        task.run();
    }
}
