/*
 * Context element that can wrap a continuation and later release the wrapped one.
 */
package coroutines;

public interface ContinuationInterceptor extends ContextElement {

    public Continuation2 interceptContinuation(Continuation2 continuation);

    public void releaseInterceptedContinuation(Continuation2 continuation);
}
