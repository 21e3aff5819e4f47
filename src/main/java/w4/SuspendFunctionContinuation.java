/*
 * Subclasses supply only invokeSuspend. Resuming, passing results and returning to the completion
 * come from ContinuationImpl, which receives the completion through the constructor.
 */
package w4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of a suspend function: takes its context from its completion and can be intercepted.
 */
public abstract class SuspendFunctionContinuation extends ContinuationImpl {

    public SuspendFunctionContinuation(Continuation completion) {
        super(completion);
    }

    /** The body: runs from the saved label with the last result, or returns the suspension marker. */
    @Override
    public abstract Object invokeSuspend(Object result);
}
