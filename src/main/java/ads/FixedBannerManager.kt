/*
 * Loads one anchored adaptive banner into a shared AdView and later attaches it to a container.
 * loadAd sets isLoading, builds the AdView sized to the container or window width, and starts the
 * request. FixedBannerListener clears isLoading and sets isLoaded when the result arrives. showAd
 * does nothing until isLoaded is true, then moves the stored AdView into the given container, so
 * loadAd must run first and showAd after the load succeeds.
 */
package ads

import android.os.Build
import android.util.Log
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.logging.AppLogger

object FixedBannerManager {
    var isLoaded: Boolean = false
    var isLoading: Boolean = false
    var adView: AdView? = null
    fun loadAd(activity: FragmentActivity, adContainerView: FrameLayout, id: String) {
        // Skips while a request is in flight or the network is unavailable; isLoading is reset
        // only in FixedBannerListener's callbacks.
        if (isLoading || !UiUtils.isNetworkAvailable(activity)) return
        isLoading = true
        AppLogger.log(this, "FixedBanner Load Called with Id: $id")
        val adInstance = AdView(activity)
        adInstance.adUnitId = id
        val display = activity.resources.displayMetrics
        // Prefer the container's laid-out width, else the whole window's width.
        val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            adContainerView.width.takeIf { it > 0 } ?: bounds.width()
        } else {
            @Suppress("DEPRECATION") val displayCompat = activity.windowManager.defaultDisplay
            // Fills display with the default display's metrics before its width and density are
            // read below.
            displayCompat.getMetrics(display)
            adContainerView.width.takeIf { it > 0 } ?: display.widthPixels
        }
        // Converts pixels to dp, as the ad size call expects: 1080 px at density 2.75 gives 392
        // dp.
        val adWidth = (adWidthPixels / display.density).toInt()
        val adSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        adInstance.setAdSize(adSize)
        adInstance.adListener = FixedBannerListener()
        val loadAdRequest = AdRequest.Builder().build()
        adInstance.loadAd(loadAdRequest)
        // Stored before the load finishes, which is why showAd checks isLoaded as well as this
        // field.
        adView = adInstance
    }

    fun showAd(adContainerView: FrameLayout) {
        if (isLoaded && adView != null) {
            try {
                AppLogger.log(this, "FixedBanner showing Ad")

                // An AdView without a parent is placed alone in this container; one already
                // attached elsewhere stays where it is, and the container is shown either way.
                if (adView?.parent == null) {
                    AppLogger.log(this, "FixedBanner showing Ad1")

                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                } else {
                    AppLogger.log(this, "FixedBanner have a parent already")
                }
                UiUtils.show(adContainerView)
            } catch (e: Exception) {
                // Any exception while attaching is only logged, and the container is left as it
                // was.
                Log.d("FixedBanner", "showBannerAd: " + e.message + " ")
            }
        }
    }
}
