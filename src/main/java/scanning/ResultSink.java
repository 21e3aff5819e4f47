/*
 * Single-method receiver that takes any result, typed only as Object.
 */
package scanning;

/** Receives a result (DeferredAction kind 28). */
public interface ResultSink {
    void deliver(Object result);
}
