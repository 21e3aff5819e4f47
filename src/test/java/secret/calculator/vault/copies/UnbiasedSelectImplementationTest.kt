/*
 * Checks that an UnbiasedSelectImplementation holding one never-completed Deferred and one
 * already-completed Deferred always returns the ready clause's result.
 */
package secret.calculator.vault.copies

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.UnbiasedSelectImplementation
import org.junit.Assert.assertEquals
import org.junit.Test

/** kotlinx.coroutines.selects.UnbiasedSelectImplementation: the registered clause that is ready wins. */
class UnbiasedSelectImplementationTest {
    @Test
    fun picksTheReadyClause() = runBlocking {
        val never = CompletableDeferred<String>()
        val ready = CompletableDeferred("ready")
        // Repeated with a fresh select each round, since an unbiased select may try the clauses in
        // a different order each time.
        repeat(5) {
            val select = UnbiasedSelectImplementation<String>(coroutineContext)
            with(select) {
                never.onAwait { "never: $it" }
                ready.onAwait { "got $it" }
            }
            assertEquals("got ready", select.doSelect())
        }
    }
}
