/*
 * Subclasses RestrictedContinuation with a body that returns null and checks the context rule its
 * constructor applies to the completion.
 */
package secret.calculator.vault.copies

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import w4.RestrictedContinuation

/** w4.RestrictedContinuation: restricted suspension accepts only completions of the empty context and reports that context. */
class RestrictedContinuationTest {
    private class Body(completion: Continuation<Any?>?) : RestrictedContinuation(completion) {
        /**
         * The body never runs here; only construction and the reported context are tested.
         */
        override fun invokeSuspend(result: Result<Any?>): Any? = null
    }

    private fun completion(context: CoroutineContext) = object : Continuation<Any?> {
        override val context = context
        override fun resumeWith(result: Result<Any?>) {}
    }

    @Test
    fun rejectsNonEmptyContexts() {
        assertSame(EmptyCoroutineContext, Body(completion(EmptyCoroutineContext)).context)
        // A completion whose context holds a dispatcher is refused at construction with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { Body(completion(Dispatchers.Unconfined)) }
    }
}
