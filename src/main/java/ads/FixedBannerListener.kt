package ads

import app.AppComponents
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.logging.AppLogger

/**
 * Keeps the FixedBannerManager flags in step with the ad's outcome. Both outcomes clear isLoading
 * so a later load can start. The current fragment must be null or a BannerAdListener, since the cast
 * throws for any other fragment.
 */
class FixedBannerListener : AdListener() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        FixedBannerManager.isLoaded = false
        FixedBannerManager.isLoading = false
        AppLogger.log(this, "FixedBanner Ad Failed: ${adError.message}")
        (AppComponents.instance().fragment as BannerAdListener?)?.onBannerAdFailed()
    }

    override fun onAdImpression() {
        AppLogger.log(this, "FixedBanner Ad Impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        FixedBannerManager.isLoaded = true
        FixedBannerManager.isLoading = false
        AppLogger.log(this, "FixedBanner Ad Loaded")
        (AppComponents.instance().fragment as BannerAdListener?)?.onBannerAdLoaded()
    }
}
