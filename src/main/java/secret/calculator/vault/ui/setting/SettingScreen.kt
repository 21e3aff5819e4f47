/*
 * Runs the settings screen: it inflates and binds its layout by hand, wires each settings row to a
 * click action, syncs the biometric switch from preferences, and fills a native ad slot.
 * onCreateView builds the lateinit binding that every later method reads, so nothing else may run
 * before it succeeds. onViewCreated then decides whether to start a new ad load, reuse the ad
 * cached in NativeAdManager.settingsAd, or populate without loading. onResume registers a fresh
 * back-press callback and onPause removes it, so the callback exists only while the screen is
 * resumed. The companion function stores the reset-attempt count and closes a bottom sheet after a
 * short delay.
 */
package secret.calculator.vault.ui.setting

import config.AdsConfig
import adlayout.AdContainerBinding
import app.ads.InterstitialManager
import app.ads.AdStateHolder
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.AppPrefs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.nativead.NativeAd
import app.AppComponents
import app.ui.dispatch.TextCallback
import layouts.SettingBinding
import app.nativead.NativeAdCallback
import app.nativead.NativeAdManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.R
import s5.SettingClickListener
import s5.SettingScreenAction
import d2.ToolbarBinding
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * onNativeAdLoaded and onNativeAdFailed both read binding, so they depend on onCreateView having
 * already completed.
 */
class SettingScreen : Fragment(), NativeAdCallback {

    /**
     * Assigned only inside onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingBinding
    /**
     * Replaced on every onResume and removed in onPause, so this screen has at most one back
     * callback active at a time.
     */
    var backPressedCallback: ScreenBackCallback? = null
    /**
     * Dismissed in onPause. No code in this file assigns it, so it is set from outside.
     */
    var alertDialog: BottomSheetDialog? = null
    var dialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and attachToRoot false, so the root gets no layout params from a
        // container at this point.
        val view = layoutInflater.inflate(2131558517, null, false)
        // Binds every required child view; the first one missing ends the block and is reported below
        var missingId = 2131361798
        // The labelled do-while(false) runs exactly once and acts as a breakable block. Any
        // break@bind skips the return and falls through to the throw below.
        bind@ do {
            // The cast to Switch? happens before the elvis. A view that exists but has another
            // type throws ClassCastException instead of breaking out.
            val biometricSwitch = ViewFinder.findChildViewById(view, missingId) as Switch? ?: break@bind
            missingId = 2131361813
            val toolbarView = ViewFinder.findChildViewById<View>(view, missingId) ?: break@bind
            val toolbarBinding = ToolbarBinding.bind(toolbarView)
            missingId = 2131361911
            val adView = ViewFinder.findChildViewById<View>(view, missingId) ?: break@bind
            val adBinding = AdContainerBinding.bind(adView)
            missingId = 2131362045
            val backCard = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362201
            val backupLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362271
            // These lookups only check that the view exists. Their results are thrown away and not
            // kept in the binding, yet a missing one still fails inflation.
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362272
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362273
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362274
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362275
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362276
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362277
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362278
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362281
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362282
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362283
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362284
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362285
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362286
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362287
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362288
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362289
            ViewFinder.findChildViewById(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362318
            val optionLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362354
            ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362480
            ViewFinder.findChildViewById(view, missingId) as TextView? ?: break@bind
            missingId = 2131362481
            ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362503
            val privacyPolicyLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362504
            ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362505
            ViewFinder.findChildViewById(view, missingId) as TextView? ?: break@bind
            missingId = 2131362512
            val rateLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362520
            val changeCredentialLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362525
            val shareLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362526
            ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362576
            ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362579
            val themeLayout = ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362681
            ViewFinder.findChildViewById(view, missingId) as TextView? ?: break@bind
            missingId = 2131362682
            ViewFinder.findChildViewById(view, missingId) as ConstraintLayout? ?: break@bind
            missingId = 2131362683
            ViewFinder.findChildViewById(view, missingId) as TextView? ?: break@bind
            // The inflated root must itself be a ConstraintLayout; any other type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            // The twelve views are passed by position, so this order must match the SettingBinding
            // constructor.
            binding = SettingBinding(
                root, biometricSwitch, toolbarBinding, adBinding,
                backCard, backupLayout, optionLayout, privacyPolicyLayout,
                rateLayout, changeCredentialLayout, shareLayout, themeLayout
            )
            // Returning from inside the block is the only success path. The throw below is reached
            // only through a break.
            return root
        } while (false)
        // missingId is reassigned before each lookup, so it names the first view that was absent.
        // For example, if the switch is found but the toolbar lookup returns null, missingId
        // already holds the toolbar's ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Population runs only when the ad container has no children. A second load callback therefore
     * does not stack another ad view on top of one already shown.
     */
    override fun onNativeAdLoaded(ad: NativeAd?) {
        UiUtils.hide(binding.adNativeLayout.loadingAd)
        if (binding.adNativeLayout.admobNativeContainer.childCount == 0) {
            NativeAdManager.populateAdView(
                requireContext(), ad,
                binding.adNativeLayout.parentNativeContainer,
                binding.adNativeLayout.admobNativeContainer, "settings"
            )
        }
    }

    /**
     * Hides the whole ad area, not just the loading placeholder, so a failed load leaves no empty
     * slot.
     */
    override fun onNativeAdFailed() {
        UiUtils.hide(binding.adNativeLayout.root)
    }

    /**
     * The callback is disabled before it is removed, so it cannot handle a back press while the
     * screen is paused. The bottom sheet is dismissed so it does not remain after the screen
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        backPressedCallback?.apply {
            isEnabled = false
            remove()
        }
        alertDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, not only on first creation.
        InterstitialManager.adsEnabled = true
        // Re-read on every resume, so the switch reflects the stored value even if it changed
        // while the screen was paused. It defaults to false when the key is absent.
        binding.settingBiometricSwitch.isChecked = AppPrefs.prefs.getBoolean("BIOMETRIC", false)

        // A new callback is created each time because onPause removes the previous one. Because it
        // is tied to viewLifecycleOwner, it is also dropped when the view is destroyed.
        backPressedCallback = ScreenBackCallback(this, 12)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, this.backPressedCallback!!
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores this fragment in the shared AppComponents instance, replacing any fragment stored
        // there before.
        AppComponents.instance().navHostFragment = this@SettingScreen
        // If the fragment is not attached to an activity, the whole ad block is skipped and only
        // the listener setup below runs.
        activity?.let {
            val isOnline = UiUtils.isNetworkAvailable(it)
            if (isOnline) AdStateHolder.adState
            // There are three paths. Online with native ads enabled and no cached ad, and no load
            // already running, starts a new load. Online and enabled with a cached ad reuses that
            // ad. Offline or ads disabled falls to the else branch.
            if (isOnline && AdsConfig.nativeAdEnabled) {
                // The isLoading check keeps a second request from starting while one is already in
                // flight.
                if (!NativeAdManager.isLoading && NativeAdManager.settingsAd == null) {
                    val loadingText = binding.adNativeLayout.loadingAd
                    try {
                        // Measuring the placeholder layout with UNSPECIFIED specs gives its
                        // natural height, which is then copied onto the loading view.
                        val tempView = LayoutInflater.from(it)
                            .inflate(R.layout.loading_banner_setting, null)
                        tempView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        val params = loadingText.layoutParams
                        params.height = tempView.measuredHeight
                        loadingText.layoutParams = params
                    } catch (e: Exception) {
                        val params = loadingText.layoutParams
                        params.height = resources.getDimensionPixelSize(R.dimen.loading_banner_height)
                        loadingText.layoutParams = params
                    }
                    // Uses the same "settings" placement tag as the populateAdView calls, so loads
                    // and reuses refer to the same slot.
                    NativeAdManager.loadNativeAd(
                        TextCallback(11),
                        binding.adNativeLayout.admobNativeContainer,
                        binding.adNativeLayout.parentNativeContainer,
                        it,
                        "settings",
                        "ca-app-pub-0000000000000000/0000000000"
                    )
                } else if (NativeAdManager.settingsAd != null) {
                    // A cached ad is shown directly without a new request, so revisiting the
                    // screen does not load again.
                    UiUtils.hide(binding.adNativeLayout.loadingAd)
                    NativeAdManager.populateAdView(
                        it,
                        NativeAdManager.settingsAd,
                        binding.adNativeLayout.parentNativeContainer,
                        binding.adNativeLayout.admobNativeContainer,
                        "settings"
                    )
                }
            } else {
                if (NativeAdManager.settingsAd == null) {
                    AdStateHolder.adState
                }
                // This branch runs when the device is offline or native ads are disabled. It still
                // hands over settingsAd, which can be null at this point.
                UiUtils.hide(binding.adNativeLayout.loadingAd)
                NativeAdManager.populateAdView(
                    it,
                    NativeAdManager.settingsAd,
                    binding.adNativeLayout.parentNativeContainer,
                    binding.adNativeLayout.admobNativeContainer,
                    "settings"
                )
            }
        }

        AnalyticsLogger.logEvent("setting_Screen", "setting_Screen_created")
        binding.settingToolbarLayout.toolbarTV.text = getString(R.string.setting)
        // Each row gets a SettingScreenAction carrying this fragment and an integer, and that
        // class picks the behaviour from the integer. The switch instead uses SettingClickListener
        // through setOnClickListener, so its 4 is separate from the toolbar back container's 4
        // below.
        UiUtils.onClick(binding.backCard, SettingScreenAction(this, 0))
        binding.settingBiometricSwitch.setOnClickListener(SettingClickListener(this, 4))
        UiUtils.onClick(binding.backupLayout, SettingScreenAction(this, 2))
        UiUtils.onClick(binding.themeLayout, SettingScreenAction(this, 3))
        UiUtils.onClick(binding.settingToolbarLayout.backContainer, SettingScreenAction(this, 4))
        UiUtils.onClick(binding.shareLayout, SettingScreenAction(this, 5))
        UiUtils.onClick(binding.rateLayout, SettingScreenAction(this, 6))
        UiUtils.onClick(binding.privacyPolicyLayout, SettingScreenAction(this, 7))
        UiUtils.onClick(binding.settingChangeCredentialLayout, SettingScreenAction(this, 8))
        UiUtils.onClick(binding.optionLayout, SettingScreenAction(this, 9))
    }

    companion object {
        /**
         * The value is written only when it differs from the stored one, which defaults to 4 when
         * the key is missing. For example, saving 4 with no stored key skips the write and leaves
         * the key absent. The dismiss is posted to the main looper 400 ms later whether or not a
         * write happened, and a null dialog makes it a no-op.
         */
        fun saveResetAttempts(value: Int, dialog: BottomSheetDialog?) {
            if (AppPrefs.prefs.getInt("RESET_Attempts", 4) != value) {
                AppPrefs.prefs.edit().putInt("RESET_Attempts", value).apply()
            }
            Handler(Looper.getMainLooper()).postDelayed({ dialog?.dismiss() }, 400)
        }
    }
}
