/*
 * Checks that Failure compares by its exception and prints it inside brackets.
 */
package secret.calculator.vault.copies

import app.util.Failure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** app.util.Failure: equal when the exceptions are, printed as Failure(exception). */
class FailureTest {
    @Test
    fun comparesAndPrintsItsException() {
        val error = IllegalStateException("boom")
        assertEquals(Failure(error), Failure(error))
        // Two exceptions with the same message are still different objects, and Throwable compares
        // by identity, so the two wrappers differ.
        assertNotEquals(Failure(error), Failure(IllegalStateException("boom")))
        assertEquals("Failure(java.lang.IllegalStateException: boom)", Failure(error).toString())
    }
}
