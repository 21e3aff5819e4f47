/*
 * Handles the outcome of the InterstitialAd.load started by InterstitialManager.loadInterstitial.
 * Both paths clear isLoading so a later call can load again, and both stop the LoadTimer started
 * for that same request.
 */
package app.ads

import app.callbacks.AdResultCallback
import app.logging.AppLogger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Stores the loaded interstitial, reports the result to the callback and cancels the load timer. */
class InterstitialLoadCallback(
    private val callback: AdResultCallback,
    private val loadTimer: LoadTimer,
) : InterstitialAdLoadCallback() {


    /**
     * The ad stays null, so loadOrDisplay's third step finds no ad ready and drops back to step 1.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        InterstitialManager.interstitialAd = null
        InterstitialManager.isLoading = false
        AppLogger.log(this, "Interstitial Ad failed to load due to: " + adError.getMessage())
        callback.invoke(false)
        loadTimer.cancel()
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        AppLogger.log(this, "Interstitial Ad is loaded.")
        // The cached ad is what loadOrDisplay's step 3 and showInterstitial later show.
        InterstitialManager.interstitialAd = interstitialAd
        InterstitialManager.isLoading = false
        callback.invoke(true)
        loadTimer.cancel()

    }
}
