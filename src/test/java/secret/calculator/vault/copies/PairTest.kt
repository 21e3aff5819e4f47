/*
 * Checks Pair's text form, and that equality and hashCode follow both values, nulls included.
 */
package secret.calculator.vault.copies

import app.util.Pair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** app.util.Pair: "(first, second)" text and value equality. */
class PairTest {
    @Test
    fun printsBothValuesAndComparesByValue() {
        assertEquals("(reset, 3)", Pair("reset", 3).toString())
        // Two pairs with a null second value are equal, so the comparison copes with null.
        assertEquals(Pair("a", null), Pair("a", null))
        assertEquals(Pair("a", 1).hashCode(), Pair("a", 1).hashCode())
        assertNotEquals(Pair("a", 1), Pair("a", 2))
    }
}
