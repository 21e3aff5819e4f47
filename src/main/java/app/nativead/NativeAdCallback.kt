/*
 * Two notifications for a host screen, one per ad-load outcome; the ad passed on success may be
 * null.
 */
package app.nativead

import com.google.android.gms.ads.nativead.NativeAd

/**
 * The screen that hosts a native ad. NativeAdListener reaches it through
 * AppComponents.navHostFragment with the loaded ad, or with a failure.
 */
interface NativeAdCallback {
    fun onNativeAdLoaded(ad: NativeAd?)

    fun onNativeAdFailed()
}
