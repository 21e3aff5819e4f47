/*
 * Feeds full-screen ad callbacks to FullScreenListener and records what reaches the mediation
 * interstitial listener. The adapter given at construction is passed along with each event.
 */
package secret.calculator.vault.copies

import app.ads.FullScreenListener
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import org.junit.Assert.assertEquals
import org.junit.Test

/** app.ads.FullScreenListener kind 1, the mediation adapter's callback: shown and dismissed go to the listener as opened and closed. */
class FullScreenListenerTest {
    @Test
    fun forwardsOpenedAndClosedWithTheAdapter() {
        val adapter = object : AbstractAdViewAdapter() {}
        val events = mutableListOf<String>()
        val listener = object : MediationInterstitialListener {
            override fun onAdClosed(adapter: AbstractAdViewAdapter) { events += "closed" }
            override fun onAdOpened(adapter: AbstractAdViewAdapter) { events += "opened" }
        }
        val callback = FullScreenListener(adapter, listener)
        callback.onAdShowedFullScreenContent()
        // An impression maps to no listener call, so only the shown and dismissed events appear,
        // in the order they were fired.
        callback.onAdImpression()
        callback.onAdDismissedFullScreenContent()
        assertEquals(listOf("opened", "closed"), events)
    }
}
