/*
 * Shows a list of languages in a fragment, inflating the layout and its nested ad container by
 * hand into a ChangeIconBinding. onCreateView checks the outer views and the ad container's
 * children at separate levels, and each level has its own missing-id variable and throw.
 * onViewCreated first sets up the toolbar. Unless the screen came from settings, it also loads an
 * adaptive banner when a network and the banner flag allow it. It then fills the adapter from
 * AdStateHolder.languages, marks and scrolls to the saved SELECTED_LANG entry and posts a deferred
 * action. A back callback is added in onResume and removed in onPause, so it only acts while the
 * fragment is resumed.
 */
package secret.calculator.vault.ui.languages

import A.ChangeIconBinding

import app.ui.actions.DeferredAction

import D0.ScrollRunnable

import ads.AdaptiveBannerListener
import ads.AdsLogTag

import app.ads.AdStateHolder

import app.logging.AppLogger

import config.AdsConfig

import androidx.viewbinding.ViewBindings as ViewFinder

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.AppPrefs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import androidx.recyclerview.widget.LinearSmoothScroller

import d2.ToolbarBinding

import f1.AdContainerBinding

import app.language.ui.LanguageAdapter
import app.language.ui.LanguageScreenAction

import secret.calculator.vault.R

class LanguageScreen : Fragment() {

    /**
     * Assigned in onCreateView and read throughout onViewCreated, so onCreateView must finish
     * first.
     */
    lateinit var binding: ChangeIconBinding
    /**
     * Created only inside onViewCreated's activity?.let block, so it stays unset if the fragment
     * has no activity there.
     */
    private lateinit var languageAdapter: LanguageAdapter
    /**
     * A new instance is made on every onResume; onPause checks isInitialized before it touches
     * this field.
     */
    lateinit var backPressedCallback: ScreenBackCallback
    var openedFromSettings = false
    var selectedLanguage = ""
    private var pendingQuery = ""

    /**
     * The inflater and container passed in are not used. The layout comes from the fragment's own
     * layoutInflater with no parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(2131558504, null, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = 2131361813
        val toolbarView: View? = ViewFinder.findChildViewById(view, 2131361813)
        if (toolbarView != null) {
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = 2131361911
            val adContainerView: View? = ViewFinder.findChildViewById(view, 2131361911)
            if (adContainerView != null) {
                // The ad container's children are searched inside adContainerView, not the whole
                // layout. Their ids go into this separate variable so that the error names the
                // inner view.
                var missingChildId = 2131361921
                val adsContainerLayout = ViewFinder.findChildViewById(adContainerView, 2131361921) as FrameLayout?
                if (adsContainerLayout != null) {
                    missingChildId = 2131362336
                    val txtAdsUnavailable = ViewFinder.findChildViewById(adContainerView, 2131362336) as TextView?
                    if (txtAdsUnavailable != null) {
                        missingChildId = 2131362692
                        val adsProgress = ViewFinder.findChildViewById(adContainerView, 2131362692) as FrameLayout?
                        if (adsProgress != null) {
                            // The cast is not null-checked; an ad container root of another type
                            // throws ClassCastException.
                            val adsMainLayout = adContainerView as ConstraintLayout
                            val adContainer =
                                AdContainerBinding(adsMainLayout, adsContainerLayout, txtAdsUnavailable, adsProgress)
                            // This lookup does not update missingId, so the throw below it writes
                            // the same id again to name the view.
                            val recyclerView = ViewFinder.findChildViewById(view, 2131362321) as RecyclerView?
                            if (recyclerView != null) {
                                val root = view as ConstraintLayout
                                // The binding is assigned before the return, which onViewCreated
                                // relies on.
                                binding = ChangeIconBinding(root, toolbar, adContainer, recyclerView, 23)
                                return root
                            }
                            val resourceName = view.resources.getResourceName(2131362321)
                            throw NullPointerException("Missing required view with ID: " + resourceName)
                        }
                    }
                }
                // Uses the ad container's resources to name the missing child id.
                val resourceName = adContainerView.resources.getResourceName(missingChildId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    //region Set OnBackPressedCallback
    override fun onResume() {
        super.onResume()
        // Added with viewLifecycleOwner, so AndroidX also removes the callback when the view is
        // destroyed.
        backPressedCallback = ScreenBackCallback(this, 5)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onPause() {
        // Reading an unset lateinit would throw, hence the check. Disabling and removing the
        // callback lets other back handlers act while the screen is paused.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        super.onPause()
    }
    //endregion

    @Suppress("DEPRECATION", "UseKtx")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setBackgroundDrawableResource(R.drawable.toolbar_bg_holder)

        // Read once per view creation; later changes to AdStateHolder.openedLanguageFromSettings are not seen by
        // this screen.
        openedFromSettings = AdStateHolder.openedLanguageFromSettings

        //region openedFromSettings
        if (!openedFromSettings) {
            // When not opened from settings, the toolbar hides back, shows the screen_ad title and
            // shows a progress indicator while the ad is requested.
            UiUtils.hide(binding.toolbar.back)
            binding.toolbar.txtT.text = getString(R.string.screen_ad)
            UiUtils.show(binding.toolbar.progressAd)

            val context = requireContext()
            // Needs both a network and the bannerEnabled flag. If either is missing, the else
            // branch hides the progress indicator and the whole ad container and shows imageAd.
            val isAdsEnabled = UiUtils.isNetworkAvailable(context) && AdsConfig.bannerEnabled
            if (isAdsEnabled) {
                val currentActivity = activity
                // If the fragment has no activity, no ad view is created and the toolbar stays as
                // it was set above.
                if (currentActivity != null) {
                    val adsProgress = binding.adContainer.adsProgress
                    val adsContainerLayout = binding.adContainer.adsContainerLayout
                    val txtAdsUnavailable = binding.adContainer.txtAdsUnavailable
                    val onAdFinished = LanguageScreenAction(this, 0)
                    val adView: BaseAdView = AdView(currentActivity)
                    val displayMetrics = currentActivity.resources.displayMetrics
                    var adWidth: Float
                    // From API 30, the measured width of the container is used. On older versions
                    // the default display's metrics are read into displayMetrics, which are also
                    // used for the density below.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val bounds = currentActivity.windowManager.currentWindowMetrics.bounds
                        adWidth = adsContainerLayout.width.toFloat()
                        // The container has no width before layout, so the window width is used instead
                        if (adWidth == 0.0f) {
                            adWidth = bounds.width().toFloat()
                        }
                    } else {
                        val defaultDisplay = currentActivity.windowManager.defaultDisplay
                        defaultDisplay.getMetrics(displayMetrics)
                        adWidth = displayMetrics.widthPixels.toFloat()
                    }
                    // The width is converted from pixels to dp and truncated by toInt. For
                    // example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp. The
                    // second argument caps the height at 250 dp.
                    val adSize = AdSize.getInlineAdaptiveBannerAdSize((adWidth / displayMetrics.density).toInt(), 250)
                    val adUnitId = "ca-app-pub-0000000000000000/0000000000"
                    adView.setAdUnitId(adUnitId)
                    adView.setAdSize(adSize)
                    // The view is added to the container before the listener is set and loading
                    // starts, so it is already in the hierarchy when the request goes out.
                    adsContainerLayout.addView(adView)
                    // The listener gets the progress and unavailable-text views along with
                    // onAdFinished, so it can update them when loading ends.
                    adView.setAdListener(AdaptiveBannerListener(adsProgress, txtAdsUnavailable, onAdFinished))
                    AppLogger.log(AdsLogTag, "Adaptive Banner Ad Called with Id: " + adUnitId)
                    adView.loadAd(AdRequest.Builder().build())
                }
            } else {
                UiUtils.hide(binding.toolbar.progressAd)
                UiUtils.show(binding.toolbar.imageAd)
                UiUtils.hide(binding.adContainer.adsMainLayout)
            }

        } else {
            // When opened from settings, back and the languages title are shown and the ad
            // container is hidden without any ad request.
            UiUtils.show(binding.toolbar.back)
            binding.toolbar.txtT.text = getString(R.string.languages)
            UiUtils.hide(binding.toolbar.progressAd)
            UiUtils.show(binding.toolbar.imageAd)
            UiUtils.hide(binding.adContainer.adsMainLayout)
        }

        // Both click handlers are set whichever branch ran; the back button is only visible when
        // the screen was opened from settings.
        UiUtils.onClick(binding.toolbar.imageAd, LanguageScreenAction(this, 1))

        UiUtils.onClick(binding.toolbar.back, LanguageScreenAction(this, 2))
        //endregion

        //region Languages Setup
        activity?.let {
            languageAdapter = LanguageAdapter(this, it)

            binding.recyclerView.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )

            binding.recyclerView.adapter = languageAdapter

            val languages = AdStateHolder.languages

            // getString returns a nullable String and toString turns null into the text "null". A
            // missing key and the default both give "null", which matches no code unless a
            // language uses that exact code.
            val selectedLanguage = AppPrefs.prefs.getString("SELECTED_LANG", "null").toString()
            languageAdapter.items = languages
            languageAdapter.selectedLang = selectedLanguage
            // items and selectedLang are set directly, so the whole list is redrawn once both have
            // been assigned.
            languageAdapter.notifyDataSetChanged()

            val selectedLangCode = AppPrefs.prefs.getString("SELECTED_LANG", "null").toString()
            // indexOfFirst returns -1 when no code matches. For example, codes en, fr and de with
            // a saved fr give 1.
            val selectedIndex = languages.indexOfFirst { it.code == selectedLangCode }

            // Scrolls the list to the saved language
            if (selectedIndex >= 0) {
                val layoutManager = binding.recyclerView.layoutManager
                if (layoutManager != null) {
                    val scroller = LinearSmoothScroller(it)
                    scroller.targetPosition = selectedIndex
                    // Posted to the recycler view's queue, so the smooth scroll to selectedIndex
                    // runs after onViewCreated returns and not during it.
                    binding.recyclerView.post(ScrollRunnable(12, layoutManager, scroller))
                }
            }

            val handler = Handler(Looper.getMainLooper())
            // The delay is 6000 ms, so DeferredAction runs on the main thread six seconds after
            // the list is set up.
            handler.postDelayed(DeferredAction(this, 19), 6000L)
        }
        //endregion
    }

}
