/*
 * Checks that SynchronizedLazy runs its initializer only on the first read of value, reports
 * itself uninitialized until then, and afterwards returns the cached value from toString.
 */
package secret.calculator.vault.copies

import app.util.SynchronizedLazy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** app.util.SynchronizedLazy: runs its initializer once, then drops it. */
class SynchronizedLazyTest {
    @Test
    fun initializesOnce() {
        var calls = 0
        // calls counts how many times the initializer runs, so two reads must leave it at 1.
        val lazy = SynchronizedLazy { ++calls; "value" }
        assertFalse(lazy.isInitialized())
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertEquals("value", lazy.value)
        assertEquals("value", lazy.value)
        assertEquals(1, calls)
        assertTrue(lazy.isInitialized())
        assertNull(lazy.initializer)
        assertEquals("value", lazy.toString())
    }
}
