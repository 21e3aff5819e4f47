/*
 * Wraps a fresh Job in CloseableScope and checks that close cancels that very job, after which the
 * scope reports itself inactive.
 */
package secret.calculator.vault.copies

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import viewmodel.scope.CloseableScope

/** viewmodel.scope.CloseableScope: close cancels the scope's job. */
class CloseableScopeTest {
    @Test
    fun closeCancelsTheJob() {
        val job = Job()
        val scope = CloseableScope(job)
        // isActive reads the job from the scope's context, so it tracks the job passed in.
        assertTrue(scope.isActive)
        scope.close()
        assertTrue(job.isCancelled)
        assertFalse(scope.isActive)
    }
}
