/*
 * A banner host implements both methods: one call per load success, one per failure.
 */
package ads

/**
 * The screen that shows the fixed banner. FixedBannerListener reaches it through
 * AppComponents.fragment once a load succeeds or fails.
 */
interface BannerAdListener {
    fun onBannerAdLoaded()

    fun onBannerAdFailed()
}
