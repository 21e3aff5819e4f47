/*
 * Resumes ResolveContinuation with a value and checks three effects. The value is stored in
 * result, the sign bit of label is set, and the owner's update is called with a null value and the
 * continuation itself. invokeSuspend returns whatever update returns.
 */
package secret.calculator.vault.copies

import app.navigation.ConfigInitializer
import app.navigation.ResolveContinuation
import kotlin.coroutines.Continuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** app.navigation.ResolveContinuation: a resume stores the result, marks the label and re-enters update. */
class ResolveContinuationTest {
    @Test
    fun resumeReentersUpdateWithItself() {
        val calls = mutableListOf<kotlin.Pair<Any?, Continuation<Any?>>>()
        val owner = object : ConfigInitializer {
            override fun update(value: Any?, continuation: Continuation<Any?>): Any? {
                calls += value to continuation
                return "updated"
            }
        }
        val continuation = ResolveContinuation(owner, null)
        continuation.label = 1
        assertEquals("updated", continuation.invokeSuspend("loaded"))
        assertEquals("loaded", continuation.result)
        // The sign bit is set while the low bits keep the old label, so 1 or Int.MIN_VALUE gives
        // -2147483647.
        assertEquals(1 or Int.MIN_VALUE, continuation.label)
        // update receives null as its value; the loaded value reaches it only through the
        // continuation's result field.
        assertNull(calls.single().first)
        assertSame(continuation, calls.single().second)
    }
}
