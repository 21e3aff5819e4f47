/*
 * A continuation base bound to the empty coroutine context. getContext is fixed to
 * EmptyCoroutineContext, and the constructor refuses any completion that carries another context;
 * a null completion passes the check. That context holds no ContinuationInterceptor, so nothing
 * can dispatch its resumptions.
 */
package w4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedContinuation extends BaseContinuationImpl {

    public RestrictedContinuation(Continuation completion) {
        super(completion);
        // Any completion with a context other than EmptyCoroutineContext is rejected, because
        // getContext below always reports the empty context.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
