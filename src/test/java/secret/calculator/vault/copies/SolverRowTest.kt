package secret.calculator.vault.copies

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import x.a_2
import x.b_2
import x.f_2

/** x.a_2, the constraint solver's sparse row: adds and sums coefficients, keeps ids in order, drops near-zero sums. */
class SolverRowTest {
    private val cache = k1.SolverCache()
    private val owner = b_2()
    private val row = a_2(owner, cache)

    private fun variable(id: Int) = f_2().also { it.p = id; cache.indexedVariables[id] = it }

    @Test
    fun addsSumsAndDropsNegligibleCoefficients() {
        val x = variable(3)
        val y = variable(1)
        row.a(x, 2f, true)
        row.a(x, 0.5f, true)
        row.a(x, 0.0005f, true)
        row.a(y, -1f, true)
        assertEquals(2.5f, row.c(x), 0f)
        assertEquals(2, row.d())
        assertSame(y, row.e(0))
        assertEquals(-1f, row.f(0), 0f)
        assertEquals(listOf(owner), x.rows)

        row.a(x, -2.4995f, true)
        assertEquals(0f, row.c(x), 0f)
        assertEquals(1, row.d())
        assertTrue(x.rows.isEmpty())
        assertEquals(0, x.y)
    }

    @Test
    fun setRemoveAndGrowPastEightSlots() {
        val variables = (0 until 10).map { variable(it) }
        variables.forEachIndexed { index, variable -> row.g(variable, index + 1f) }
        assertEquals(10, row.d())
        assertEquals(10f, row.c(variables[9]), 0f)
        assertEquals(4f, row.h(variables[3], true), 0f)
        assertEquals(0f, row.c(variables[3]), 0f)
        row.g(variables[5], 0f)
        assertEquals(8, row.d())
        row.b()
        assertEquals(0, row.d())
        assertTrue(variables.all { it.rows.isEmpty() })
    }
}
