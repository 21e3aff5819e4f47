package w4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/**
 * Base of the compiled continuations: resumes its body and hands the outcome to its completion.
 */
public abstract class a_2 extends BaseContinuationImpl {

    public a_2(Continuation completion) {
        super(completion);
    }
}
