/*
 * Builds a_2 on an ArrayRow and a shared k1.SolverCache, registering each variable in the cache's
 * indexedVariables under its id before use. The tests add, sum, put, remove and clear
 * coefficients. They check both the row's contents and each variable's record of the rows that use
 * it.
 */
package secret.calculator.vault.copies

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import x.a_2
import x.ArrayRow
import x.SolverVariable

/** x.a_2, the constraint solver's sparse row: adds and sums coefficients, keeps ids in order, drops near-zero sums. */
class SolverRowTest {
    private val cache = k1.SolverCache()
    private val owner = ArrayRow()
    private val row = a_2(owner, cache)

    private fun variable(id: Int) = SolverVariable().also { it.id = id; cache.indexedVariables[id] = it }

    @Test
    fun addsSumsAndDropsNegligibleCoefficients() {
        val x = variable(3)
        val y = variable(1)
        row.add(x, 2f, true)
        row.add(x, 0.5f, true)
        // An increment of 0.0005 is too small to count and is ignored, which is why x reads
        // exactly 2.5 below.
        row.add(x, 0.0005f, true)
        row.add(y, -1f, true)
        assertEquals(2.5f, row.get(x), 0f)
        // Two variables are present, and slot 0 holds y (id 1) ahead of x (id 3) even though x was
        // added first.
        assertEquals(2, row.getCurrentSize())
        assertSame(y, row.getVariable(0))
        assertEquals(-1f, row.getVariableValue(0), 0f)
        // The first coefficient for a variable records the owner row in that variable's rows list.
        assertEquals(listOf(owner), x.rows)

        // 2.5 - 2.4995 leaves 0.0005, near enough to zero that x leaves the row, its rows list
        // empties and its usage count returns to 0.
        row.add(x, -2.4995f, true)
        assertEquals(0f, row.get(x), 0f)
        assertEquals(1, row.getCurrentSize())
        assertTrue(x.rows.isEmpty())
        assertEquals(0, x.usageInRowCount)
    }

    @Test
    fun setRemoveAndGrowPastEightSlots() {
        val variables = (0 until 10).map { variable(it) }
        variables.forEachIndexed { index, variable -> row.put(variable, index + 1f) }
        assertEquals(10, row.getCurrentSize())
        assertEquals(10f, row.get(variables[9]), 0f)
        // remove returns the coefficient it held, 4 for the variable at index 3.
        assertEquals(4f, row.remove(variables[3], true), 0f)
        assertEquals(0f, row.get(variables[3]), 0f)
        // Putting 0 removes the entry instead of storing it, so ten entries minus two leaves
        // eight.
        row.put(variables[5], 0f)
        assertEquals(8, row.getCurrentSize())
        row.clear()
        assertEquals(0, row.getCurrentSize())
        // clear also unlinks every variable from the owner row.
        assertTrue(variables.all { it.rows.isEmpty() })
    }
}
