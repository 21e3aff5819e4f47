/*
 * Tracks an app-open ad's full-screen lifecycle, keeping the manager's instance fields and the
 * shared flags on AppOpenManager and InterstitialManager in step with what is on screen. When the
 * ad shows, the showing flags are raised. When it is dismissed, the flags are cleared, the loading
 * view is hidden, the next ad is requested through fetchAd, and lastDismissTime is stamped for the
 * cooldown in onStart. A failure to show only clears the loading and shown flags.
 */
package app.appopen

import app.ads.InterstitialManager
import app.ads.AdStateHolder
import app.logging.AppLogger
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import secret.calculator.vault.R

class AppOpenFullScreenCallback(private val appOpenManager: AppOpenManager) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AppLogger.log(this, "appOpen onAdDismissedFullScreenContent: called")
        val activity = appOpenManager.currentActivity
        if (activity != null) {
            // Runs on the main thread. After 1.5 s, loadingDialog is dismissed and set to null.
            CoroutineScope(Dispatchers.Main).launch {
                AdStateHolder.isAdShowing =true
                val loadingText = activity.resources.getString(R.string.loadingText)
                UiUtils.showLoadingDialog(activity,loadingText)
                delay(1500)
                UiUtils.loadingDialog?.dismiss()
                UiUtils.loadingDialog=null
            }
        }
        // loadedAd must be cleared before fetchAd, because fetchAd returns early while an ad under
        // four hours old is held, and the next request would not start.
        appOpenManager.loadedAd = null
        AppOpenManager.isShowingAd = false
        InterstitialManager.isShowing = false

        AppOpenManager.hideLoadingView(appOpenManager)

        // App open ad finished so we can load the next one.
        appOpenManager.fetchAd()
        // onStart counts whole seconds from this stamp against a cap of 3 s, or 10 s once an
        // app-open ad has shown.
        AppOpenManager.lastDismissTime = Calendar.getInstance().timeInMillis

    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // loadedAd stays set here, so fetchAd still returns early until that ad passes four hours.
        appOpenManager.isLoading = false
        AppOpenManager.isAppOpenShown = false
        AppOpenManager.hideLoadingView(appOpenManager)
        AppLogger.log(this, "appOpen onAdFailedToShowFullScreenContent: due to: " + adError.message)
    }

    override fun onAdShowedFullScreenContent() {
        AppLogger.log(this, "appOpen onAdShowedFullScreenContent: called")
        AppOpenManager.isAppOpenShown = true
        InterstitialManager.isShowing = true
        AppOpenManager.isShowingAd = true
        // Clearing isLoading once the ad is on screen means fetchAd's isLoading check no longer
        // blocks a request.
        appOpenManager.isLoading = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AppLogger.log(this, "appOpen onAdImpression: called")
    }

    override fun onAdClicked() {
        super.onAdClicked()
        AppLogger.log(this, "appOpen onAdClicked: called")
    }

}
