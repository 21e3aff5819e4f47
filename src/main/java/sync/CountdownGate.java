/*
 * Holds a lock object, a pending count, a done flag and a failure. complete only sets done,
 * leaving pending and the lock alone.
 */
package sync;

/** A count that completes once it reaches zero (DeferredAction kind 4). */
public class CountdownGate {
    public final Object lock = new Object();
    public long pending;
    public boolean done;
    public Exception failure;

    public void complete() {
        done = true;
    }
}
