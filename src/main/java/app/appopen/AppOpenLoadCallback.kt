/*
 * Records the outcome of the AppOpenAd.load request that fetchAd starts on the manager it was
 * built for.
 */
package app.appopen

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import app.logging.AppLogger
import java.util.Date

class AppOpenLoadCallback(  val appOpenManager: AppOpenManager) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        AppOpenManager.isAppOpenShown = false
        AppLogger.log(this, "appOpen onAdFailedToLoad: due to: " + loadAdError.message)
        // Clearing both flags lets the next fetchAd issue a fresh request.
        appOpenManager.isLoading = false
        appOpenManager.isRequesting = false

    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        AppLogger.log(this, "appOpen onAdLoaded: Ad is loaded")
        // The ad and its load time feed the four-hour checks in fetchAd and onStart, and isLoading
        // true makes fetchAd return early until the ad shows or fails to show.
        appOpenManager.loadedAd = appOpenAd
        appOpenManager.loadTime = Date().time
        appOpenManager.isLoading = true
        appOpenManager.isRequesting = false
    }
}
