package callbacks

import com.google.android.gms.ads.nativead.NativeAd

/**
 * The result callback the videos screen hands to NativeAdManager.loadNativeAd (kind 11). The ad
 * itself reaches the screen through its NativeAdCallback, so the result needs no handling here
 * (the images screen passes an empty lambda in the same place).
 */
class NativeAdWarmer(private val kind: Int) : (NativeAd?) -> Unit {
    override fun invoke(ad: NativeAd?) {}
}
