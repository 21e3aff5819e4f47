/*
 * Checks that UnsafeLazy, given its initializer through the property after construction, computes
 * the value on the first read only and then clears the initializer.
 */
package secret.calculator.vault.copies

import app.util.UnsafeLazy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** app.util.UnsafeLazy: with the initializer set from outside, it runs once on the first read. */
class UnsafeLazyTest {
    @Test
    fun initializesOnce() {
        var calls = 0
        val lazy = UnsafeLazy<Int>()
        lazy.initializer = { ++calls; 42 }
        assertFalse(lazy.isInitialized())
        assertEquals(42, lazy.value)
        assertEquals(42, lazy.value)
        assertEquals(1, calls)
        assertNull(lazy.initializer)
    }
}
