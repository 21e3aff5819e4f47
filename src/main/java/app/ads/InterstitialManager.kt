/*
 * Singleton holding the shared interstitial state and a three-step cycle. Each loadOrDisplay call
 * advances actionStep. The first two steps let the caller proceed at once and start a load, and
 * the third shows the preloaded ad if capping allows. Loading uses InterstitialAd.load with
 * InterstitialLoadCallback and a LoadTimer. Showing runs through DelayedAdTask, AdDismissCallback
 * and FullScreenListener, which reset actionStep and the timestamps.
 */
package app.ads

import app.callbacks.AdResultCallback
import app.logging.AppLogger
import dialogs.LoadingDialog
import app.appopen.AppOpenManager
import app.ui.actions.DeferredAction
import app.ui.dispatch.TextCallback
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Calendar
import java.util.concurrent.TimeUnit

object InterstitialManager {
    /**
     * Position in the cycle, from 0 to 3. It stays at 3 until a show, a failure or a missing ad
     * resets it.
     */
    @JvmField
    var actionStep: Int = 0

    /**
     * Milliseconds of the last impression or dismissal. A value of 0 passes every capping check.
     */
    @JvmField
    var lastInterstitialTime: Long = 0L
    @JvmField
    var interstitialAd: InterstitialAd? = null
    /**
     * Guards against a second concurrent load. Both load callbacks clear it.
     */
    @JvmField
    var isLoading: Boolean = false
    /**
     * Set true before show and cleared on dismissal or failure.
     */
    @JvmField
    var isShowing: Boolean = false
    @JvmField
    var adsEnabled: Boolean = true

    /**
     * Whole seconds elapsed, truncated. For example, a timestamp 3,900 ms ago gives 3, which still
     * fails the > 3 checks.
     */
    @JvmStatic
    fun secondsSince(timestamp: Long): Int {
        val diff = Calendar.getInstance().getTimeInMillis() - timestamp
        return TimeUnit.MILLISECONDS.toSeconds(diff)
            .toInt()
    }

    @JvmStatic
    fun loadInterstitial(activity: Activity, adUnitId: String, callback: AdResultCallback) {
        // Without network the callback gets false immediately and nothing is loaded.
        if (!UiUtils.isNetworkAvailable(activity)) {
            callback.invoke(false)
        } else if (interstitialAd == null && !isLoading) {
            AppLogger.log(this, "Interstitial Ad Called with Id: $adUnitId")
            isLoading = true
            val loadTimer = LoadTimer(callback)
            loadTimer.start()
            InterstitialAd.load(
                activity,
                adUnitId,
                AdRequest.Builder().build(),
                InterstitialLoadCallback(callback, loadTimer)
            )
        } else {
            // If an ad is cached or already loading, no second load starts. The callback goes to
            // DeferredAction after one second.
            Handler(Looper.getMainLooper())
                .postDelayed(DeferredAction(callback, 2), 1000L)
        }
    }


    @JvmStatic
    fun loadOrDisplay(activity: Activity, waitForDismiss: Boolean = false, callback: AdResultCallback) {
        // Increments the counter but caps it at 3. Trace: 0→1 loads and continues, 1→2 loads if
        // needed and continues, 2→3 tries to show. While at 3, each further call tries to show
        // again.
        val step = actionStep
        if (step != 3) {
            actionStep = step + 1
        }
        val currentStep = actionStep
        if (currentStep != 1) {
            if (currentStep != 2) {
                if (currentStep == 3) {
                    AppLogger.log(this, "loadOrDisplayInterAd: 3RDACTION SHOW AD")
                    if (interstitialAd != null && !isLoading) {
                        // Both the last interstitial and the last app-open dismissal must be more
                        // than three seconds old.
                        if (secondsSince(lastInterstitialTime) > 3 &&
                            secondsSince(AppOpenManager.lastDismissTime) > 3
                        ) {
                            // The loading dialog stays up for the one-second delay, and
                            // AdDismissCallback dismisses it once a status arrives.
                            AdStateHolder.isAdShowing = true
                            LoadingDialog.show(activity)
                            Handler(Looper.getMainLooper())
                                .postDelayed(DelayedAdTask(activity, waitForDismiss, callback), 1000L)
                        } else {
                            // When capped, actionStep stays 3, so the next call tries to show
                            // again.
                            callback.invoke(false)
                        }
                    } else {
                        AppLogger.log(this, "loadOrDisplayInterAd: 3RDACTION - AD WAS NOT READY")
                        // Setting the step to 1 makes the next call step 2, which continues and
                        // reloads if needed.
                        actionStep = 1
                        callback.invoke(false)
                    }
                }
            } else {
                callback.invoke(true)
                AppLogger.log(this, "loadOrDisplayInterAd: 2NDACTION clicked load call sent IF NEEDED")
                if (!isLoading && interstitialAd == null) {
                    loadInterstitial(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", TextCallback(5))
                }
            }
        } else {
            callback.invoke(true)
            AppLogger.log(this, "loadOrDisplayInterAd: FIRSTACTION clicked load call sent")
            loadInterstitial(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", TextCallback(5))
        }
    }


    @JvmStatic
    fun showInterstitial(callback: AdResultCallback, activity: Activity) {
        // The ad shows only when none is already showing and both timestamps are over three
        // seconds old.
        if (!isShowing && secondsSince(AppOpenManager.lastDismissTime) > 3 &&
            secondsSince(
                lastInterstitialTime
            ) > 3
        ) {
            val ad = interstitialAd
            if (ad != null) {
                isShowing = true
                ad.show(activity)
                // The callback is attached to the current ad after show is called.
                interstitialAd?.setFullScreenContentCallback(FullScreenListener(callback, activity))
            } else {
                callback.invoke("AD_FAILED_TO_SHOW")
            }
        } else if (!UiUtils.isNetworkAvailable(activity)) {
            AppLogger.log(this, "NETWORK_ERROR")
            callback.invoke("NETWORK_ERROR")
        } else if (isShowing) {
            AppLogger.log(this, "ALREADY_SHOWING_AD")
            callback.invoke("ALREADY_SHOWING_AD")
        } else if (secondsSince(lastInterstitialTime) <= 3) {
            AppLogger.log(this, "INTER_CAPPING")
            callback.invoke("INTER_CAPPING")
        } else if (secondsSince(AppOpenManager.lastDismissTime) <= 3) {
            AppLogger.log(this, "APP_OPEN_CAPPING")
            callback.invoke("APP_OPEN_CAPPING")
        }
    }
}
