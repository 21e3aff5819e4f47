/*
 * Exercises three separate behaviours of BiometricPromptCompat, each reached through a different
 * constructor. The first is an integer set that can be filled and then taken once. The second is a
 * right-to-left check over a span of text. The third is a release dispatcher that either calls
 * LaunchConfig.release at once or posts it to the main looper. Robolectric supplies that looper,
 * so the posted release runs only when the test idles it.
 */
package secret.calculator.vault.copies

import android.os.Looper
import bidi.DirectionAlgorithm
import biometric.BiometricPromptCompat
import biometric.LaunchConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** biometric.BiometricPromptCompat, its parts beside the prompt: the flag set, first-strong direction, the release handler. */
@RunWith(RobolectricTestRunner::class)
class BiometricPromptCompatTest {
    @Test
    fun flagSetIsTakenOnce() {
        val builder = BiometricPromptCompat(3)
        builder.allowIdentifier(15)
        builder.allowIdentifier(15)
        // Adding 15 twice leaves one entry, so duplicates collapse. After takeCryptoObject the
        // builder refuses any further addition with IllegalStateException.
        val flags = builder.takeCryptoObject()
        assertEquals(1, flags.size())
        assertTrue(flags.contains(15))
        assertThrows(IllegalStateException::class.java) { builder.allowIdentifier(255) }
    }

    @Test
    fun firstStrongCharacterDecidesDirection() {
        val firstStrong = BiometricPromptCompat(object : DirectionAlgorithm {}, false)
        assertFalse(firstStrong.isRtlText(3, "abc"))
        assertTrue(firstStrong.isRtlText(2, "1\u05d0"))
        // With no strong character at all, the boolean given to the constructor is the answer,
        // here true.
        assertTrue(BiometricPromptCompat(object : DirectionAlgorithm {}, true).isRtlText(3, "123"))
        // A length of 4 runs past the three characters of "abc" and raises
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { firstStrong.isRtlText(4, "abc") }
    }

    @Test
    fun callbacksReleaseInlineOrThroughTheHandler() {
        var releases = 0
        val resource = object : LaunchConfig { override fun release() { releases++ } }
        val dispatcher = BiometricPromptCompat(0)
        // With false the release happens inline. With true it is posted, so the count stays at 1
        // until the main looper is idled.
        dispatcher.dispatchCallback(resource, false)
        assertEquals(1, releases)
        dispatcher.dispatchCallback(resource, true)
        assertEquals(1, releases)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, releases)
    }
}
