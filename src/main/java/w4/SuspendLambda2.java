/*
 * Subclasses implement only the Continuation2 form of create. The Continuation form here picks or
 * builds a Continuation2 and delegates to it, so both entry points produce the same new lambda
 * bound to value and completion.
 */
package w4;

import coroutines.Continuation2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Kotlin's SuspendLambda (the base of a compiled suspend lambda) for the Java coroutine bodies,
 * which take and build their completion as a Continuation2. kotlinx.coroutines starts a body
 * through create(Object, Continuation) with a plain Continuation: it is handed on as a
 * Continuation2.
 */
public abstract class SuspendLambda2 extends SuspendLambda implements Continuation2<Object> {

    /**
     * arity is the lambda's parameter count, as SuspendLambda expects it; the completion is passed
     * on as the parent continuation.
     */
    public SuspendLambda2(int arity, Continuation2<?> completion) {
        super(arity, (Continuation<Object>) (Object) completion);
    }

    public abstract Continuation<?> create(Object value, Continuation2<?> completion);

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation completion) {
        Continuation2<?> next;
        // An argument that is already a Continuation2 is used as is. Any other is wrapped in an
        // adapter that forwards getContext and resumeWith, so results still reach the original
        // completion.
        if (completion instanceof Continuation2) {
            next = (Continuation2<?>) completion;
        } else {
            final Continuation<Object> plain = (Continuation<Object>) completion;
            next = new Continuation2<Object>() {
                @Override
                public CoroutineContext getContext() {
                    return plain.getContext();
                }

                @Override
                public void resumeWith(Object result) {
                    plain.resumeWith(result);
                }
            };
        }
        return (Continuation<Unit>) create(value, next);
    }
}
