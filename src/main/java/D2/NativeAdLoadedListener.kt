/*
 * Routes each freshly loaded native ad into the NativeAdManager field for its placement, replacing
 * whatever ad that slot held before.
 */
package D2

import app.nativead.NativeAdManager
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Stores a loaded native ad in its placement's slot. It runs before NativeAdListener.onAdLoaded,
 * which reads the ad back from that slot.
 */
class NativeAdLoadedListener(private val placement: String) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // A placement matching none of these strings is ignored, so the ad is dropped and no slot
        // changes.
        when (placement) {
            "vault_images" -> NativeAdManager.vaultImagesAd = nativeAd
            "vault_videos" -> NativeAdManager.vaultVideosAd = nativeAd
            "change_icon" -> NativeAdManager.changeIconAd = nativeAd
            "settings" -> NativeAdManager.settingsAd = nativeAd
            "home" -> NativeAdManager.homeAd = nativeAd
            "language" -> NativeAdManager.languageAd = nativeAd
            "onboard" -> NativeAdManager.onboardAd = nativeAd
        }
    }
}
