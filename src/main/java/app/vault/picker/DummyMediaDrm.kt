/*
 * Provides an ExoMediaDrm that supports no DRM, together with an extractor output and timestamp
 * converter in the same class. The mode field gates the extractor methods. Session and key
 * operations throw: openSession throws a MediaDrmException, and most of the rest throw
 * IllegalStateException. closeSession, setEventCallback and release do nothing, so only callers
 * that never open a session can use this object. Under mode 9 the extractor callbacks accept their
 * input and discard track data; any other mode makes them throw UnsupportedOperationException. The
 * companion builds back-stack entries and instrumented GET connections, and setMaxElevation syncs
 * a card background with its view.
 */
package app.vault.picker

import android.content.Context
import android.media.MediaDrmException
import android.os.Bundle
import cardview.CardPadding
import androidx.cardview.widget.CardView as CardView
import cardview.RoundRectDrawable
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.android.exoplayer2.decoder.CryptoConfig as CryptoConfig
import drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest as KeyRequest
import com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest as ProvisionRequest
import com.google.android.exoplayer2.drm.ExoMediaDrm.OnEventListener as EventCallback
import extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.DummyTrackOutput as NoOpTrackOutput
import com.google.android.exoplayer2.extractor.SeekMap as SeekMap
import extractor.TimestampConverter
import com.google.android.exoplayer2.extractor.TrackOutput as TrackOutput
import http.ConnectionResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import navigation.NavBackStackEntry
import androidx.navigation.NavDestination as NavDestination
import navigation.NavStateProvider

class DummyMediaDrm(@JvmField val mode: Int) :
    ExoMediaDrm,
    TimestampConverter,
    ExtractorOutput {

    companion object {
        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: androidx.lifecycle.Lifecycle.State,
            stateProvider: NavStateProvider?,
        ): NavBackStackEntry {
            // A fresh random UUID gives each entry its own id, even for the same destination and
            // arguments.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry(context, destination, arguments, hostLifecycleState, stateProvider, id, null)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String?): ConnectionResponse {
            // The Firebase wrapper lets the request be monitored. A malformed or null url throws
            // MalformedURLException, and a non-HTTP URL fails the cast.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            // The connection is opened but the response is not read here; ConnectionResponse
            // receives the connected object.
            connection.connect()
            return ConnectionResponse(connection)
        }
    }

    private fun doNothing() {}

    private fun ignoreSeekMap(seekMap: SeekMap?) {}

    override fun queryKeyStatus(sessionId: ByteArray?): Map<*, *> {
        throw IllegalStateException()
    }

    /**
     * Timestamps pass through unchanged, with no offset applied.
     */
    override fun adjustTimestamp(timestamp: Long): Long {
        return timestamp
    }

    override fun seekMap(seekMap: SeekMap?) {
        when (mode) {
            9 -> return
            else -> throw UnsupportedOperationException()
        }
    }

    override fun getProvisionRequest(): ProvisionRequest {
        throw IllegalStateException()
    }

    override fun createCryptoConfig(sessionId: ByteArray?): CryptoConfig {
        throw IllegalStateException()
    }

    @Throws(MediaDrmException::class)
    override fun openSession(): ByteArray {
        // Unlike the other failing methods, this throws a checked exception that carries a
        // message.
        throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
    }

    override fun restoreKeys(sessionId: ByteArray?, keySetId: ByteArray?) {
        throw IllegalStateException()
    }

    override fun closeSession(sessionId: ByteArray?) {
        // do nothing.
    }

    override fun endTracks() {
        when (mode) {
            9 -> return
            else -> throw UnsupportedOperationException()
        }
    }

    override fun provideKeyResponse(scope: ByteArray?, response: ByteArray?): ByteArray {
        throw IllegalStateException()
    }

    override fun provideProvisionResponse(response: ByteArray?) {
        throw IllegalStateException()
    }

    override fun setEventCallback(callback: EventCallback?) {
        // do nothing
    }

    override fun getKeyRequest(
        scope: ByteArray?,
        schemeDatas: List<*>?,
        keyType: Int,
        optionalParameters: HashMap<*, *>?,
    ): KeyRequest {
        throw IllegalStateException()
    }

    override fun getCryptoType(): Int {
        return 1
    }

    override fun track(id: Int, type: Int): TrackOutput {
        when (mode) {
            // Each call returns a new discarding output, so the id and type values make no
            // difference.
            9 -> return NoOpTrackOutput()
            else -> throw UnsupportedOperationException()
        }
    }

    override fun requiresSecureDecoder(mimeType: String?, sessionId: ByteArray?): Boolean {
        throw IllegalStateException()
    }

    override fun release() {
        // do nothing.
    }

    // Applies the elevation and card settings to the background, then updates the shadow padding
    fun setMaxElevation(delegate: CardDelegate, elevation: Float) {
        val background = delegate.background as RoundRectDrawable
        val cardView = delegate.cardView as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The background is updated only when one of the three values differs, which avoids
        // recomputing bounds and redrawing for nothing.
        if (elevation != background.padding ||
            background.useCompatPadding != useCompatPadding ||
            background.preventCornerOverlap != preventCornerOverlap
        ) {
            background.padding = elevation
            background.useCompatPadding = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            // Bounds are recomputed before invalidation so that the redraw uses the new padding.
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding, all four shadow insets are set to zero.
        if (!cardView.useCompatPadding) {
            delegate.setShadowPadding(0, 0, 0, 0)
        } else {
            val drawable = delegate.background as RoundRectDrawable
            val padding = drawable.padding
            val radius = drawable.radius
            // ceil rounds fractional padding up, so 4.2 becomes 5. The horizontal value is used
            // for left and right, the vertical value for top and bottom.
            val horizontal = Math.ceil(
                CardPadding.calculateHorizontalPadding(padding, radius, cardView.preventCornerOverlap).toDouble(),
            ).toInt()
            val vertical = Math.ceil(
                CardPadding.calculateVerticalPadding(padding, radius, cardView.preventCornerOverlap).toDouble(),
            ).toInt()
            delegate.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }
    }
}
