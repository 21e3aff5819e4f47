/*
 * Receives full-screen events for a shown ad. Kind 0 (callback plus activity) mirrors each event
 * into the shared state of InterstitialManager and AppOpenManager. It reports AD_DISMISSED,
 * AD_FAILED_TO_SHOW or AD_IMPRESSION strings to the callback, which showInterstitial wraps in
 * AdDismissCallback. Kind 1 (adapter plus mediation listener) forwards only closing and opening to
 * the listener, and passes other events to the base class.
 */
package app.ads

import app.ui.dispatch.TextCallback
import app.callbacks.AdResultCallback
import app.logging.AppLogger
import config.AdsConfig
import app.appopen.AppOpenManager
import android.app.Activity
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import java.util.Calendar

class FullScreenListener private constructor(
    private val kind: Int,
    private val target: Any?,   // callback or adapter
    private val host: Any?,     // activity or listener
) : FullScreenContentCallback() {
    constructor(callback: AdResultCallback, activity: Activity) : this(0, callback, activity) {}
    constructor(adapter: AbstractAdViewAdapter, listener: MediationInterstitialListener) : this(1, adapter, listener) {}

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                // Cleared before the callback runs, so a show requested from inside it is not
                // rejected as ALREADY_SHOWING_AD.
                InterstitialManager.isShowing = false
                super.onAdDismissedFullScreenContent()
                AppLogger.log(this, "onAdDismissedFullScreenContent: called")
                // A null ad with isLoading false is what lets loadInterstitial start a fresh load.
                InterstitialManager.interstitialAd = null
                (target as AdResultCallback).invoke("AD_DISMISSED")
                // Feeds the three-second capping checks in loadOrDisplay and showInterstitial.
                InterstitialManager.lastInterstitialTime = Calendar.getInstance().getTimeInMillis()
                if (AdsConfig.reloadAfterDismiss) {
                    val onLoaded = TextCallback(5)
                    InterstitialManager.loadInterstitial(
                        host as Activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", onLoaded
                    )
                }
            }

            else -> (host as MediationInterstitialListener).onAdClosed(target as AbstractAdViewAdapter)
        }
    }

    /**
     * Resets shared state so the next attempt starts clean.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                // Zeroing both timestamps makes secondsSince return a huge value, so the next
                // capping checks pass at once.
                AppOpenManager.lastDismissTime = 0L
                InterstitialManager.lastInterstitialTime = 0L
                InterstitialManager.interstitialAd = null
                InterstitialManager.isLoading = false
                InterstitialManager.adsEnabled = false
                // Step 0 means the next loadOrDisplay call counts as the first action again.
                InterstitialManager.actionStep = 0
                InterstitialManager.isShowing = false
                AppLogger.log(
                    this, "onAdFailedToShowFullScreenContent: called with error: " + adError.getMessage()
                )
                (target as AdResultCallback).invoke("AD_FAILED_TO_SHOW")
            }

            else -> super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    /**
     * Stamps both the interstitial and the app-open timestamps. For the next three-plus seconds
     * this blocks another interstitial, through both capping checks.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                InterstitialManager.interstitialAd = null
                InterstitialManager.lastInterstitialTime = Calendar.getInstance().getTimeInMillis()
                AppLogger.log(this, "onAdImpression: called")
                AppOpenManager.lastDismissTime = Calendar.getInstance().getTimeInMillis()
                AppOpenManager.isAppOpenShown = false
            }

            else -> super.onAdImpression()
        }
    }

    /**
     * The callback receives AD_IMPRESSION here, when the ad is shown, not in onAdImpression.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdShowedFullScreenContent()
                InterstitialManager.isShowing = true
                AppLogger.log(this, "onAdShowedFullScreenContent: called")
                (target as AdResultCallback).invoke("AD_IMPRESSION")
                AppOpenManager.isAppOpenShown = false
            }

            else -> (host as MediationInterstitialListener).onAdOpened(target as AbstractAdViewAdapter)
        }
    }
}
