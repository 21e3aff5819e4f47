/*
 * Caches one native ad per named placement in global mutable fields and renders an ad into a view.
 * loadNativeAd either renders the cached ad for the placement at once or starts an AdLoader
 * request whose events arrive in NativeAdListener. Both paths end in populateAdView, which
 * inflates a layout chosen by placement, binds the ad's assets to that layout's views and then
 * hands the ad to the NativeAdView. isLoading is raised once a request starts and lowered by the
 * listener, and homeRefreshCount limits how often home impressions drop the cached home ad.
 */
package app.nativead

import D2.NativeAdLoadedListener
import app.logging.AppLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import secret.calculator.vault.R

object NativeAdManager {
    /**
     * Each field holds the ad for one placement, and loadNativeAd requests a new ad only when the
     * field for its placement is null.
     */
    var homeAd: NativeAd? = null
    var vaultVideosAd: NativeAd? = null
    var vaultImagesAd: NativeAd? = null
    var changeIconAd: NativeAd? = null
    var onboardAd: NativeAd? = null
    var languageAd: NativeAd? = null
    var settingsAd: NativeAd? = null
    var isLoading: Boolean = false
    /**
     * NativeAdListener increments this count only while it is below 3, so at most two home
     * impressions clear homeAd.
     */
    var homeRefreshCount: Int = 1

    fun populateAdView(
        host: Context,
        adToShow: NativeAd?,
        nativeContainer: ConstraintLayout,
        adMobNativeContainer: FrameLayout,
        placement: String?
    ) {
        // A null ad leaves nothing to show, so the else branch hides the whole native container
        // instead.
        if (adToShow != null) {
            val inflater = LayoutInflater.from(host)

            val customAdView: NativeAdView
            // vault_images, change_icon and vault_videos use the small_room layout, home uses the
            // big one, and every other value, null included, uses the small one. Each layout's
            // root must be a NativeAdView or the cast throws.
            when (placement) {
                "vault_images", "change_icon", "vault_videos" -> customAdView = inflater.inflate(
                    R.layout.nativelayout_small_room, null
                ) as NativeAdView

                "home" -> customAdView = inflater.inflate(
                    R.layout.nativelayout_big, null
                ) as NativeAdView

                else -> customAdView = inflater.inflate(
                    R.layout.nativelayout_small, null
                ) as NativeAdView
            }
            adMobNativeContainer.visibility = View.VISIBLE
            // Emptying the container first makes a repeat call replace the earlier ad view instead
            // of stacking a second one.
            adMobNativeContainer.removeAllViews()
            adMobNativeContainer.addView(customAdView)
            // The media view is registered only when the layout has ad_media, so layouts without
            // it still bind.
            if (customAdView.findViewById<View?>(R.id.ad_media) != null) {
                customAdView.mediaView = customAdView.findViewById<MediaView?>(R.id.ad_media)
            }
            // Asset views have to be registered before setNativeAd at the end, so the SDK can tie
            // clicks to them.
            customAdView.headlineView = customAdView.findViewById(R.id.ad_headline)
            customAdView.bodyView = customAdView.findViewById(R.id.ad_body)
            customAdView.callToActionView = customAdView.findViewById(R.id.ad_call_to_action)
            customAdView.starRatingView = customAdView.findViewById(R.id.ad_stars)
            customAdView.iconView = customAdView.findViewById(R.id.ad_icon)
            // A missing headline or body is made INVISIBLE, which keeps its space, while a missing
            // icon below is made GONE and its space collapses. ad_headline and ad_body must be
            // TextViews for these casts.
            if (customAdView.headlineView != null) {
                if (adToShow.headline == null) {
                    AppLogger.debug(this, "nativeassets: headlineView is null")
                    (customAdView.headlineView as TextView).visibility =
                        View.INVISIBLE
                } else {
                    AppLogger.debug(this, "nativeassets: headlineView is not null")
                    (customAdView.headlineView as TextView).text = adToShow.headline
                    (customAdView.headlineView as TextView).visibility =
                        View.VISIBLE
                    (customAdView.headlineView as TextView).isSelected =
                        true
                }
            }

            if (customAdView.bodyView != null) {
                if (adToShow.body == null) {
                    AppLogger.debug(this, "nativeassets: bodyView is null")
                    if (customAdView.bodyView != null) customAdView.bodyView!!.visibility =
                        View.INVISIBLE
                } else {
                    AppLogger.debug(this, "nativeassets: bodyView is not null")
                    if (customAdView.bodyView != null) customAdView.bodyView!!.visibility = View.VISIBLE
                    (customAdView.bodyView as TextView).text = adToShow.body
                }
            }

            // The button is looked up by the same id as callToActionView, so when that view is a
            // Button both visibility calls reach one view.
            if (customAdView.callToActionView != null) {
                if (adToShow.callToAction == null) {
                    AppLogger.debug(this, "nativeassets: callToActionView is null")
                    if (customAdView.callToActionView != null) customAdView.callToActionView!!.visibility =
                        View.INVISIBLE
                    val button = customAdView.findViewById<Button?>(R.id.ad_call_to_action)
                    button?.visibility = View.INVISIBLE
                } else {
                    AppLogger.debug(this, "nativeassets: callToActionView is not null")
                    if (customAdView.callToActionView != null) customAdView.callToActionView!!.visibility =
                        View.VISIBLE
                    (customAdView.callToActionView as TextView).text = adToShow.callToAction
                    val button = customAdView.findViewById<Button?>(R.id.ad_call_to_action)
                    button?.visibility = View.VISIBLE
                }
            }

            // ad_icon must be an ImageFilterView, and it is shown only when the ad carries an icon
            // image.
            if (customAdView.iconView != null) {
                if (adToShow.icon == null) {
                    if (!(customAdView.iconView == null)) customAdView.iconView!!.visibility =
                        View.GONE
                } else {
                    (customAdView.iconView as ImageFilterView).setImageDrawable(adToShow.icon?.drawable)
                    if (!(customAdView.iconView == null)) customAdView.iconView!!.visibility = View.VISIBLE
                }
            }

            // priceView, storeView and advertiserView are not assigned in this method, so these
            // blocks run only if the NativeAdView already has them set.
            if (customAdView.priceView != null) {
                if (adToShow.price == null) {
                    if (!(customAdView.priceView == null)) customAdView.priceView!!.visibility = View.GONE
                } else {
                    if (!(customAdView.priceView == null)) customAdView.priceView!!.visibility = View.GONE
                    (customAdView.priceView as TextView).text = adToShow.price
                }
            }

            if (customAdView.storeView != null) {
                if (adToShow.store == null) {
                    if (!(customAdView.storeView == null)) customAdView.storeView!!.visibility = View.GONE
                } else {
                    if (!(customAdView.storeView == null)) customAdView.storeView!!.visibility = View.GONE
                    (customAdView.storeView as TextView).text = adToShow.store
                }
            }

            // The rating bar changes only when both the view and a rating exist, and then the
            // Double rating becomes a Float, such as 4.5 to 4.5f. Otherwise the bar keeps the
            // visibility set by its layout.
            if (customAdView.starRatingView != null && adToShow.starRating != null) {
                if (!(customAdView.starRatingView == null)) customAdView.starRatingView!!.visibility = View.VISIBLE
                (customAdView.starRatingView as RatingBar).rating = adToShow.starRating?.toFloat() ?: 0f
            }

            if (customAdView.advertiserView != null) {
                if (adToShow.advertiser != null) {
                    (customAdView.advertiserView as TextView).text = adToShow.advertiser
                }
                if (!(customAdView.advertiserView == null)) customAdView.advertiserView!!.visibility = View.GONE
            }
            // Binding the ad comes last, after every asset view has been registered and filled.
            customAdView.setNativeAd(adToShow)
        } else {
            nativeContainer.visibility = View.GONE
        }
    }

    // A cached ad for a known placement is shown right away; otherwise a new one is requested.
    fun loadNativeAd(
        resultCallback: (NativeAd?) -> Any?,
        adMobContainer: FrameLayout,
        nativeContainer: ConstraintLayout,
        host: FragmentActivity,
        placement: String,
        adId: String
    ) {
        // An unknown placement leaves this false, so it takes the cached path with a null ad: no
        // request is made and populateAdView hides nativeContainer.
        var shouldRequest = false
        when (placement) {
            "vault_images" -> shouldRequest = vaultImagesAd == null
            "vault_videos" -> shouldRequest = vaultVideosAd == null
            "change_icon" -> shouldRequest = changeIconAd == null
            "settings" -> shouldRequest = settingsAd == null
            "home" -> shouldRequest = homeAd == null
            "onboard" -> shouldRequest = onboardAd == null
            "language" -> shouldRequest = languageAd == null
        }
        // On the cached path neither resultCallback nor the fragment callback is called; only the
        // view is refreshed.
        if (!shouldRequest) {
            var adToPopulate: NativeAd? = null
            when (placement) {
                "vault_images" -> adToPopulate = vaultImagesAd
                "vault_videos" -> adToPopulate = vaultVideosAd
                "change_icon" -> adToPopulate = changeIconAd
                "settings" -> adToPopulate = settingsAd
                "home" -> adToPopulate = homeAd
                "onboard" -> adToPopulate = onboardAd
                "language" -> adToPopulate = languageAd
            }
            nativeContainer.visibility = View.VISIBLE
            adMobContainer.visibility = View.VISIBLE

            populateAdView(
                host,
                adToPopulate,
                nativeContainer,
                adMobContainer,
                placement
            )
            return
        }
        var builder: AdLoader.Builder? = null
        builder = AdLoader.Builder(host, adId)

        // The ad object goes to NativeAdLoadedListener with the placement, while NativeAdListener
        // gets only the load, failure and impression events. On load it reads the ad from this
        // object's field for the placement.
        builder.forNativeAd(NativeAdLoadedListener(placement))

        // Set listener ad failed or successful to load
        val listener = NativeAdListener(
            resultCallback,
            adMobContainer,
            nativeContainer,
            host,
            adId,
            placement
        )

        // AdChoices is placed top right, and loadAd only starts the request, so the result arrives
        // later through the listeners.
        builder.withAdListener(listener).withNativeAdOptions(
            NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()
        ).build()
            .loadAd(AdRequest.Builder().build())
        AppLogger.info(this, "native ad called with id:  $adId")
        // The flag is raised after the request starts, and NativeAdListener lowers it on failure,
        // on load or on impression.
        isLoading = true
    }
}
