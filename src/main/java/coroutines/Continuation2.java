package coroutines;

/**
 * Receives the outcome of a suspended step, along with its context.
 */
public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
