/*
 * Checks the packed version code of KotlinVersion.CURRENT and that a no-argument instance equals
 * it.
 */
package secret.calculator.vault.copies

import app.util.KotlinVersion
import org.junit.Assert.assertEquals
import org.junit.Test

/** app.util.KotlinVersion: 2.1.10 encoded as (major shl 16) or (minor shl 8) or patch. */
class KotlinVersionTest {
    @Test
    fun currentIsTwoOneTenAndOrdersByCode() {
        val current = KotlinVersion.CURRENT
        assertEquals("2.1.10", current.toString())
        // (2 shl 16) or (1 shl 8) or 10 is 131072 + 256 + 10 = 131338, so minor and patch each
        // take one byte.
        assertEquals((2 shl 16) or (1 shl 8) or 10, current.versionCode)
        assertEquals(0, current.compareTo(KotlinVersion()))
        assertEquals(current, KotlinVersion())
    }
}
