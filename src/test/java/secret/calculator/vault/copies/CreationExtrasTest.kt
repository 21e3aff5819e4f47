/*
 * Treats MutableCreationExtras as a value. A copy starts equal and prints its map, then diverges
 * without touching the original.
 */
package secret.calculator.vault.copies

import lifecycle.extras.MutableCreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** lifecycle.extras.MutableCreationExtras: copies the initial entries; equality follows the entries. */
class CreationExtrasTest {
    @Test
    fun copiesEntriesAndComparesByThem() {
        val first = MutableCreationExtras()
        first.extras["key"] = "value"
        val copy = MutableCreationExtras(first)
        assertEquals(first, copy)
        assertEquals("CreationExtras(extras={key=value})", copy.toString())
        // Adding to the copy leaves first with one entry, so the constructor copied the map rather
        // than sharing it, and equality now fails.
        copy.extras["other"] = 1
        assertEquals(1, first.extras.size)
        assertNotEquals(first, copy)
    }
}
