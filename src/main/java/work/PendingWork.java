/*
 * A single callback with no arguments or result; its whole job sits in execute().
 */
package work;

/** Work run later (DeferredAction kind 21). */
public interface PendingWork {
    void execute();
}
