/*
 * Handles the outcome of one native ad request for a single placement, started by
 * NativeAdManager.loadNativeAd. On failure it hides the native container and reports null. On load
 * it takes the ad that NativeAdManager holds for the placement, makes both containers visible,
 * fills them through populateAdView and reports that ad. Each outcome is passed both to
 * resultCallback and to the nav host fragment, and each one clears NativeAdManager.isLoading.
 * Impressions on the home placement can drop the cached home ad, so the next home load requests a
 * fresh one.
 */
package app.nativead

import app.logging.AppLogger
import app.AppComponents
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import secret.calculator.vault.MainActivity

class NativeAdListener(
    private val resultCallback: (NativeAd?) -> Any?,
    private val adMobContainer: FrameLayout,
    private val nativeContainer: ConstraintLayout,
    private val host: FragmentActivity,
    private val adUnitId: String,
    private val placement: String
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        val code = error.code
        val message = error.message
        AppLogger.info(this, "native ad Failed; with $adUnitId code: $code, message: $message")
        nativeContainer.visibility = View.GONE
        // The caller learns of the failure through a null result, the same value it gets when a
        // load finds no ad for the placement.
        resultCallback(null)
        val mainActivity = MainActivity.instance
        val fragment = AppComponents.instance().navHostFragment
        // The nav host fragment must implement NativeAdCallback or this cast throws; when there is
        // no fragment, the notice is skipped.
        if (fragment != null) {
            (fragment as NativeAdCallback).onNativeAdFailed()
        }
        NativeAdManager.isLoading = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
        NativeAdManager.isLoading = false
        // homeRefreshCount starts at 1, so the first home impression raises it to 2 and clears
        // homeAd, and the second raises it to 3 and clears it again. From the third impression on,
        // the count stays at 3 and the ad is kept for reuse.
        if (placement == "home") {
            val adRefreshCount = NativeAdManager.homeRefreshCount
            AppLogger.debug(this, "nativeAdHomeCallsRefreshCount $adRefreshCount")
            if (adRefreshCount < 3) {
                NativeAdManager.homeRefreshCount = adRefreshCount + 1
                NativeAdManager.homeAd = null
            }
        }
        AppLogger.info(this, "native ad onAdImpression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        AppLogger.info(this, "native ad loaded with $adUnitId")
        // An unlisted placement yields null here, so populateAdView hides nativeContainer and both
        // callbacks receive null.
        val adToShow = when (placement) {
            "vault_images" -> NativeAdManager.vaultImagesAd
            "vault_videos" -> NativeAdManager.vaultVideosAd
            "change_icon" -> NativeAdManager.changeIconAd
            "settings" -> NativeAdManager.settingsAd
            "home" -> NativeAdManager.homeAd
            "language" -> NativeAdManager.languageAd
            "onboard" -> NativeAdManager.onboardAd
            else -> null
        }
        nativeContainer.visibility = View.VISIBLE
        adMobContainer.visibility = View.VISIBLE

        NativeAdManager.populateAdView(
            host,
            adToShow,
            nativeContainer,
            adMobContainer,
            placement
        )
        resultCallback(adToShow)
        val mainActivity = MainActivity.instance
        val fragment = AppComponents.instance().navHostFragment
        // The fragment receives the same ad object as resultCallback, which is null for an
        // unlisted placement.
        if (fragment != null) {
            (fragment as NativeAdCallback).onNativeAdLoaded(adToShow)
        }
        NativeAdManager.isLoading = false
    }
}
