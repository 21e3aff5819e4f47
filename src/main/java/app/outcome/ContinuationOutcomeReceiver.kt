/*
 * Bridges a platform OutcomeReceiver to a suspended coroutine: the awaiting code either gets the
 * value or sees the error thrown at its suspension point. Only one callback may fire, once, since
 * a continuation resumed twice throws IllegalStateException.
 */
package app.outcome

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the platform call's result, or with its error.
 */
class ContinuationOutcomeReceiver<R, E : Throwable>(
    private val continuation: Continuation<R>
) : OutcomeReceiver<R, E> {

    override fun onResult(result: R) {
        continuation.resume(result)
    }

    override fun onError(error: E) {
        continuation.resumeWithException(error)
    }
}
