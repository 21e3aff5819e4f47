/*
 * Wraps two enum arrays in EnumEntriesList: one holds every Kind and one holds only the first two.
 * The shorter list shows that a lookup by an entry's ordinal must still check that the ordinal
 * falls inside the list's own range.
 */
package secret.calculator.vault.copies

import app.enums.collection.EnumEntriesList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** app.enums.collection.EnumEntriesList: entries found at their ordinals, out-of-range reads throw. */
class EnumEntriesListTest {
    private enum class Kind { IMAGE, VIDEO, AUDIO }

    @Test
    fun findsEntriesByOrdinal() {
        val all = EnumEntriesList(Kind.values())
        val firstTwo = EnumEntriesList(arrayOf(Kind.IMAGE, Kind.VIDEO))
        assertEquals(2, all.indexOf(Kind.AUDIO))
        assertEquals(2, all.lastIndexOf(Kind.AUDIO))
        // AUDIO's ordinal is 2, past the end of the two-entry list, so indexOf answers -1 rather
        // than reading out of bounds.
        assertEquals(-1, firstTwo.indexOf(Kind.AUDIO))
        assertTrue(all.contains(Kind.VIDEO))
        assertFalse(firstTwo.contains(Kind.AUDIO))
        assertEquals(Kind.VIDEO, all[1])
        // Reading index 5 of three entries throws, with a message that names both the index and
        // the size.
        val error = assertThrows(IndexOutOfBoundsException::class.java) { all[5] }
        assertEquals("index: 5, size: 3", error.message)
    }
}
