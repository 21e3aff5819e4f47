/*
 * Shows a screen for changing the app's icon. It binds a fixed set of child views by id, then
 * fills a four-column grid with the shared icon list, and shows the icon and name saved in
 * preferences. It wires the back and change buttons to actions. It also shows a native ad, either
 * by starting a load behind a placeholder sized to the ad layout or by reusing an ad the ad
 * manager already holds, and implements the ad callback to react to a load result. onCreateView
 * must run first because every later method reads binding, and the back callback is added on each
 * resume and removed on each pause.
 */
package secret.calculator.vault.ui.change_icon

import app.ui.dispatch.TextCallback
import adlayout.AdContainerBinding
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.support.v4.media.session.AppPrefs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings as ViewLookup
import app.ui.change_icon.ChangeIconAction
import app.ui.change_icon.ChangeIconAdapter
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.button.MaterialButton
import app.AppComponents
import config.AdsConfig
import layouts.AudioPlayerBinding
import app.nativead.NativeAdCallback
import app.nativead.NativeAdManager
import app.ads.AdStateHolder
import d2.ToolbarBinding

class ChangeIconScreen : Fragment(), NativeAdCallback {

    /**
     * Assigned in onCreateView only once every required child view has been found; any method that
     * reads it before the view exists would throw.
     */
    lateinit var binding: AudioPlayerBinding
    lateinit var adapter: ChangeIconAdapter
    var selectedIconId = 0
    lateinit var backPressedCallback: ScreenBackCallback


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(2131558500, null, false)
        // Bind the child views; the id of the first missing one goes into the error
        var missingId = 2131361813
        // Each lookup is nested inside the one before and missingId is set just before it, so at
        // the throw it holds the id of the first absent view. For example, if the toolbar is found
        // but the next layout is not, the message names that second id.
        val toolbarView = ViewLookup.findChildViewById<View>(view, 2131361813)
        if (toolbarView != null) {
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = 2131361855
            if (ViewLookup.findChildViewById<ConstraintLayout>(view, 2131361855) != null) {
                missingId = 2131361911
                val adContainerView = ViewLookup.findChildViewById<View>(view, 2131361911)
                if (adContainerView != null) {
                    val adContainer = AdContainerBinding.bind(adContainerView)
                    missingId = 2131362043
                    val changeButton = ViewLookup.findChildViewById<MaterialButton>(view, 2131362043)
                    if (changeButton != null) {
                        missingId = 2131362075
                        if (ViewLookup.findChildViewById<ConstraintLayout>(view, 2131362075) != null) {
                            missingId = 2131362081
                            if (ViewLookup.findChildViewById<TextView>(view, 2131362081) != null) {
                                missingId = 2131362294
                                val iconList = ViewLookup.findChildViewById<RecyclerView>(view, 2131362294)
                                if (iconList != null) {
                                    missingId = 2131362330
                                    val separator = ViewLookup.findChildViewById<View>(view, 2131362330)
                                    if (separator != null) {
                                        missingId = 2131362396
                                        if (ViewLookup.findChildViewById<TextView>(view, 2131362396) != null) {
                                            missingId = 2131362569
                                            val iconView = ViewLookup.findChildViewById<ImageView>(view, 2131362569)
                                            if (iconView != null) {
                                                missingId = 2131362571
                                                val nameView = ViewLookup.findChildViewById<TextView>(view, 2131362571)
                                                if (nameView != null) {
                                                    // The cast expects the inflated root itself to be a
                                                    // ConstraintLayout; the same object becomes the
                                                    // binding's root and the fragment's view.
                                                    val root = view as ConstraintLayout
                                                    binding = AudioPlayerBinding(
                                                        root, toolbar, adContainer, changeButton,
                                                        iconList, separator, iconView, nameView
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into a
        // readable resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Dismissed in onPause if set, so no dialog stays open once the screen is paused.
     */
    var dialog: Dialog? = null

    override fun onResume() {
        super.onResume()
        // A new callback is created on every resume because onPause removes the old one, so at
        // most one is registered while the screen is in front.
        backPressedCallback = ScreenBackCallback(this, 3)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onPause() {
        // The check covers a pause that arrives before any resume, when the lateinit field is
        // still unset and reading it would throw.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        dialog?.dismiss()
        super.onPause()

    }


    var selectedIconName = ""
    var selectedAlias: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppComponents.instance().navHostFragment = this@ChangeIconScreen
        activity?.let { activityInstance ->
            val isOnline = UiUtils.isNetworkAvailable(activityInstance)
            // There are three cases. When online with native ads on and no ad cached or loading, a
            // new load starts. When online and an ad is cached or a load is running, a cached ad
            // is reused. When offline or with ads off, the placeholder is hidden and the cached
            // ad, possibly null, is passed to populateAdView.
            if (isOnline && AdsConfig.showNativeAds) {
                if (!NativeAdManager.isLoading && NativeAdManager.changeIconAd == null) {
                    val dynamicContainer = binding.adContainer.loadingAd
                    // Size the loading placeholder to the height of the native ad layout
                    try {
                        val tempInflatedView = LayoutInflater.from(activityInstance)
                            .inflate(2131558580, null)
                        // Measuring with UNSPECIFIED on both axes gives the layout's natural
                        // height with no parent limit, so the placeholder matches the ad's size
                        // before the ad arrives.
                        tempInflatedView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        val layoutParams = dynamicContainer.layoutParams
                        layoutParams.height = tempInflatedView.measuredHeight
                        dynamicContainer.layoutParams = layoutParams
                    }catch (_: Exception){
                        val layoutParams = dynamicContainer.layoutParams
                        layoutParams.height = this@ChangeIconScreen.resources.getDimensionPixelSize(2131165210)
                        dynamicContainer.layoutParams = layoutParams
                    }
                    // This fragment implements NativeAdCallback, whose onNativeAdLoaded and
                    // onNativeAdFailed below handle a load result.
                    NativeAdManager.loadNativeAd(
                        TextCallback(11),
                        adMobContainer = binding.adContainer.admobNativeContainer,
                        nativeContainer = binding.adContainer.parentNativeContainer,
                        host = activityInstance,
                        placement = "change_icon",
                        adId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    )
                } else {
                    // When a load is running but no ad is cached yet, nothing happens here and the
                    // placeholder stays visible.
                    NativeAdManager.changeIconAd?.let { nativeAd ->
                        UiUtils.hide(binding.adContainer.loadingAd)
                        NativeAdManager.populateAdView(
                            activityInstance,
                            nativeAd,
                            binding.adContainer.parentNativeContainer,
                            binding.adContainer.admobNativeContainer,
                            "change_icon"
                        )
                    }
                }
            } else {
                UiUtils.hide(binding.adContainer.loadingAd)
                NativeAdManager.populateAdView(
                    activityInstance,
                    NativeAdManager.changeIconAd,
                    binding.adContainer.parentNativeContainer,
                    binding.adContainer.admobNativeContainer, "change_icon"
                )
            }
        }
        AnalyticsLogger.logEvent("change_icon_screen", "change_icon_screen_created")
        binding.toolbar.titleView.text = getString(2132017253)

        val sharedPref = AppPrefs.prefs

        // The default resource id is used when no icon has been saved yet.
        val initialIcon = sharedPref.getInt(
            "CHANGE_APP_ICON", 2131230851
        )
        binding.iconView.setImageResource(
            initialIcon
        )
        // The literal "null" is the default, so both a missing name and a stored "null" fall back
        // to the string resource.
        val displayName = if (sharedPref.getString("CHANGE_APP_NAME", "null").toString() == "null") {
            getString(2132017210)
        } else {
            sharedPref.getString("CHANGE_APP_NAME", "null").toString()
        }
        binding.nameView.text = displayName
        val context = activity
        if (context != null) {
            adapter = ChangeIconAdapter(this@ChangeIconScreen, context)
            // Set only when absent, so an existing layout manager is kept. The grid is four
            // columns wide and scrolls vertically.
            if (binding.iconList.layoutManager == null) {
                binding.iconList.layoutManager = StaggeredGridLayoutManager(
                    4, StaggeredGridLayoutManager.VERTICAL
                )
            }
            binding.iconList.adapter = adapter
            // The adapter gets both the shared list and the saved icon, so it can mark the current
            // choice. notifyDataSetChanged then redraws every row after both are set.
            adapter.apply {
                items = AdStateHolder.iconList
                selectedIcon = sharedPref.getInt(
                    "CHANGE_APP_ICON", 2131230851
                )
                notifyDataSetChanged()
            }
        }
        // The two buttons use the same action class with this screen and differ only in the
        // integer passed, 0 for back and 1 for change.
        UiUtils.onClick(binding.toolbar.backButton, ChangeIconAction(this, 0))
        UiUtils.onClick(binding.changeButton, ChangeIconAction(this, 1))
    }

    // ========== Ad Callback Implementations ==========
    override fun onNativeAdLoaded(ad: NativeAd?) {
        UiUtils.hide(binding.adContainer.loadingAd)
        // Filling only an empty container keeps a later load result from adding a second ad view
        // over one already shown.
        if (binding.adContainer.admobNativeContainer.childCount == 0) {
            NativeAdManager.populateAdView(requireContext(), ad, binding.adContainer.parentNativeContainer, binding.adContainer.admobNativeContainer, "change_icon")
        }
    }

    override fun onNativeAdFailed() {
        // On failure the whole ad container is hidden, not only the loading placeholder.
        UiUtils.hide(binding.adContainer.root)
    }
}
