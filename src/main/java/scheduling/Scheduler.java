/*
 * Holds an untyped executor reference in a public mutable field and has no behaviour of its own.
 */
package scheduling;

/** Hands its work to {@code executor} (DeferredAction kind 18). */
public class Scheduler {
    public Object executor;
}
