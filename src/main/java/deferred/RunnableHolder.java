/*
 * Holds one pending runnable in a public field.
 */
package deferred;

/** Holds one runnable to run once (DeferredAction kind 13). */
public class RunnableHolder {
    public Runnable pending;
}
