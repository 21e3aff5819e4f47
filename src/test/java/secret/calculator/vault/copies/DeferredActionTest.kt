/*
 * Runs DeferredAction against two holders, a CountdownGate and a RunnableHolder, with the kind
 * choosing the behaviour. Each run changes the shared holder, so every result depends on how many
 * runs came before it.
 */
package secret.calculator.vault.copies

import app.ui.actions.DeferredAction
import deferred.RunnableHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import sync.CountdownGate

/** app.ui.actions.DeferredAction, library kinds: 4 counts a Tasks gate down, 13 runs a held runnable once. */
class DeferredActionTest {
    @Test
    fun gateCompletesAtZeroAndFailsBelow() {
        val gate = CountdownGate().apply { pending = 2 }
        DeferredAction(gate, 4).run()
        // From 2 pending, the first run leaves one and the gate stays open; the second run reaches
        // zero and marks it done.
        assertFalse(gate.done)
        DeferredAction(gate, 4).run()
        assertTrue(gate.done)

        val overrun = CountdownGate().apply { pending = 0 }
        DeferredAction(overrun, 4).run()
        // Counting down from 0 records an IllegalStateException as the failure and leaves done
        // false.
        assertTrue(overrun.failure is IllegalStateException)
        assertFalse(overrun.done)
    }

    @Test
    fun heldRunnableRunsOnce() {
        var runs = 0
        val holder = RunnableHolder().apply { pending = Runnable { runs++ } }
        DeferredAction(holder, 13).run()
        DeferredAction(holder, 13).run()
        // The first run takes the runnable and clears pending, so the second run finds null and
        // does nothing.
        assertEquals(1, runs)
        assertNull(holder.pending)
    }
}
