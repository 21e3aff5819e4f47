/*
 * DummyMediaDrm takes on several roles chosen by its integer mode. Mode 0 answers the media DRM
 * calls: it accepts closes and release quietly, fails session and provisioning requests, and
 * passes timestamps through. Mode 9 acts as an extractor output that hands back no-op tracks.
 * setMaxElevation is tested through a CardDelegate stub that records the shadow padding it is
 * given.
 */
package secret.calculator.vault.copies

import android.media.MediaDrmException
import app.vault.picker.DummyMediaDrm
import com.google.android.exoplayer2.extractor.DummyTrackOutput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.cardview.widget.CardView
import app.vault.picker.CardDelegate
import cardview.RoundRectDrawable

/**
 * app.vault.picker.DummyMediaDrm: the dummy DRM refuses sessions and provisioning; mode 9 is a no-op extractor output;
 * setMaxElevation, the card part, gives the card its compat shadow padding.
 */
@RunWith(RobolectricTestRunner::class)
class DummyMediaDrmTest {
    @Test
    fun answersAsADummyDrm() {
        val drm = DummyMediaDrm(0)
        val error = assertThrows(MediaDrmException::class.java) { drm.openSession() }
        assertEquals("Attempting to open a session using a dummy ExoMediaDrm.", error.message)
        assertThrows(IllegalStateException::class.java) { drm.getProvisionRequest() }
        assertThrows(IllegalStateException::class.java) { drm.provideProvisionResponse(ByteArray(1)) }
        assertEquals(1, drm.getCryptoType())
        // Closing a session and releasing do not throw, even though no session was ever opened.
        drm.closeSession(ByteArray(1))
        drm.release()
        // adjustTimestamp returns its input unchanged.
        assertEquals(1234L, drm.adjustTimestamp(1234L))
        // Mode 0 does not serve as an extractor output, so track throws
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException::class.java) { drm.track(0, 1) }

        val output = DummyMediaDrm(9)
        assertTrue(output.track(0, 1) is DummyTrackOutput)
        // seekMap accepts null, and neither call has any effect the test can observe.
        output.seekMap(null)
        output.endTracks()
    }

    @Test
    fun maxElevationSetsTheShadowPadding() {
        val roundRect = RoundRectDrawable(12f)
        val card = CardView(RuntimeEnvironment.getApplication()).apply { useCompatPadding = true }
        val padding = mutableListOf<Int>()
        val delegate = object : CardDelegate {
            // The stub hands back a real RoundRectDrawable and CardView so setMaxElevation can
            // write to them, while the shadow padding is captured in the list.
            override val background = roundRect
            override val cardView = card
            override fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) { padding += listOf(left, top, right, bottom) }
        }
        DummyMediaDrm(0).setMaxElevation(delegate, 4f)
        // The drawable's padding becomes the max elevation 4, and its compat flag follows the
        // card's useCompatPadding.
        assertEquals(4f, roundRect.padding, 0f)
        assertTrue(roundRect.useCompatPadding)
        // With radius 12 and elevation 4, horizontal is 4 + 0.29 × 12, rounded up to 8, and
        // vertical is 6 + 3.5, rounded up to 10, matching CardView's own figures.
        assertEquals(listOf(8, 10, 8, 10), padding)
    }
}
