/*
 * Kotlin Continuation that also declares getContext, returning Kotlin's CoroutineContext.
 */
package coroutines;

public interface Continuation2<T> extends kotlin.coroutines.Continuation<T> {
    kotlin.coroutines.CoroutineContext getContext();
}
