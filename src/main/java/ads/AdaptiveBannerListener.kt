/*
 * Reacts to the load outcome of an adaptive banner. A failure hides the ad container, runs the
 * callback at once and logs the error. A success shows the container, hides the status view and
 * posts the same callback to the main thread, wrapped in a DeferredAction, about two seconds
 * later.
 */
package ads

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.language.ui.LanguageScreenAction
import app.ui.actions.DeferredAction
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.logging.AppLogger

class AdaptiveBannerListener(
    private val adContainer: FrameLayout,
    private val statusView: TextView,
    private val onFailedCallback: LanguageScreenAction
) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        UiUtils.hide(adContainer)
        // On failure the callback runs immediately, not through the delayed path used on success.
        onFailedCallback.invoke()
        AppLogger.log(this, "Adaptive Banner Ad Failed to Load with $adError")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AppLogger.log(this, "Adaptive Banner Ad Impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        UiUtils.show(adContainer)
        UiUtils.hide(statusView)
        // The callback also runs once the banner has been shown for a while.
        Handler(Looper.getMainLooper()).postDelayed(DeferredAction(onFailedCallback, 1), 2000)
        AppLogger.log(this, "Adaptive Banner Ad is loaded")
    }
}
