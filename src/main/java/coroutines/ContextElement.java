/*
 * Extends CoroutineContext with a getter for the element's Key.
 */
package coroutines;

/**
 * One element of a {@link CoroutineContext}; it is itself a context holding just itself.
 */
public interface ContextElement extends CoroutineContext {
    Key getKey();
}
