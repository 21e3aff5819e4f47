/*
 * Runs a PIN-entry screen with a calculator-style keypad, shows a fixed banner ad and preloads an
 * interstitial. onViewCreated decides on the banner, then setupComponents wires the keypad and the
 * four one-character PIN fields. Every listener is built with a reference to this fragment, so its
 * public fields such as pinFields and fromSettings can be reached from those objects. The
 * back-press callback is created in onResume and removed in onPause, so at most one is registered
 * at a time.
 */
package secret.calculator.vault.ui.calculator_setup

import app.ui.dispatch.TextCallback
import ads.BannerAdListener
import ads.FixedBannerManager
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import app.ads.AdStateHolder
import app.logging.AppLogger
import config.AdsConfig
import app.AppComponents
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import com.bumptech.glide.UiUtils
import d5.CalculatorPinSetupBinding
import app.ui.listeners.MultiClickListener
import app.ui.listeners.PinSetupClickListener
import app.ui.listeners.PinSetupResetAction
import app.ui.listeners.PinTextWatcher
import config.navOptionsOf

/**
 * The BannerAdListener callbacks at the end either hide the banner layout or reveal the loaded ad
 * in it.
 */
class CalculatorPinSetupScreen : Fragment(), BannerAdListener {
    lateinit var binding: CalculatorPinSetupBinding
    var isInitialized = false
    var fromSettings = false
    /**
     * Filled in setupPinInputFields with four EditTexts, in order, each capped at one character.
     */
    val pinFields = ArrayList<EditText>()
    var pinBuffer = ""
    lateinit var backButton: ScreenBackCallback
    var inputEnabled = true

    companion object {
        private const val ARG_FROM_SETTINGS = "fromSettingScreen"
    }

    /**
     * Built once per instance from positional flags, with calculatorSetupCompleteScreen as the
     * target id.
     */
    val styleConfig =
      navOptionsOf(false, false, secret.calculator.vault.R.id.calculatorSetupCompleteScreen, true, false, -1, -1, -1, -1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): View {
        // Inflates through the fragment's own layoutInflater with no container, so the root is not
        // attached here and is returned for the framework to place.
        binding = CalculatorPinSetupBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The banner view is held in a shared manager and outlives this view, so it is detached
        // from its current parent. Otherwise it could not be added to another layout later; the
        // safe cast skips a null or non-ViewGroup parent.
        FixedBannerManager.adView?.let { adView ->
            (adView.parent as? ViewGroup)?.removeView(adView)
        }
    }

    override fun onPause() {
        // Guards the lateinit field, and removing the callback keeps onResume's new one from
        // stacking on an old one.
        if (this::backButton.isInitialized) {
            backButton.isEnabled = false
            backButton.remove()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The callback is tied to viewLifecycleOwner, so it is also dropped when the view is
        // destroyed.
        backButton = ScreenBackCallback(this, 2)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButton)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Publishes this fragment through the AppComponents singleton.
        AppComponents.instance().fragment = this

        activity?.let { activity ->
            var shouldShowAd = false
            // The banner loads only when both checks pass; every other case sends the layout to
            // UiUtils.hide, as a failed load does.
            if (UiUtils.isNetworkAvailable(activity)) {
                // Value is read but not used.
                AdStateHolder.adState
                shouldShowAd = AdsConfig.enabled
            }

            if (shouldShowAd) {
                FixedBannerManager.loadAd(
                    activity,
                    binding.adaptiveBannerLayout,
                    "YOUR_BANNER_AD_UNIT_ID"
                )
            } else {
                UiUtils.hide(binding.adaptiveBannerLayout)
            }
        }

        activity?.window?.setBackgroundDrawableResource(secret.calculator.vault.R.color.app_bg_color_deep)

        AnalyticsLogger.logEvent("pin_setup", "screen_created")

        setupComponents()
        // Set only after every listener is attached.
        isInitialized = true

        // Starts regardless of the network and AdsConfig checks that gate the banner.
        activity?.let { activity ->
            InterstitialManager.loadInterstitial(
                activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                TextCallback(5)
            )
        }
    }

    private fun setupComponents() {
        setupButtons()
        setupPinInputFields()
    }

    private fun setupButtons() {
        // Single digits are paired with an Int and double zero with the String "00", so the
        // listener receives a mixed type as given.
        val buttons = listOf(
            binding.buttonOne to 1, binding.buttonTwo to 2, binding.buttonThree to 3,
            binding.buttonFour to 4, binding.buttonFive to 5, binding.buttonSix to 6,
            binding.buttonSeven to 7, binding.buttonEight to 8, binding.buttonNine to 9,
            binding.buttonZero to 0, binding.buttonDoubleZero to "00"
        )

        buttons.forEach { (button, number) ->
            button.setOnClickListener(MultiClickListener(0, this, number))
        }

        // All three buttons share one listener class and differ only in the first argument.
        binding.buttonEqual.setOnClickListener(PinSetupClickListener(0, this))
        binding.buttonClear.setOnClickListener(PinSetupClickListener(1, this))
        binding.buttonDelete.setOnClickListener(PinSetupClickListener(2, this))
        UiUtils.onClick(binding.extraActionLayout, PinSetupResetAction(1, this))
    }

    private fun setupPinInputFields() {
        // A null arguments bundle yields null, which the == true comparison turns into false.
        fromSettings = arguments?.getBoolean(ARG_FROM_SETTINGS, false) == true

        if (fromSettings) {
            UiUtils.show(binding.toolbar.root)
            // Hides the title but keeps its space, while the back container still responds.
            UiUtils.makeInvisible(binding.toolbar.title)
            UiUtils.onClick(binding.toolbar.backContainer, PinSetupResetAction(0, this))
        } else {
            UiUtils.hide(binding.toolbar.root)
        }

        // List order sets each watcher's index, so pinInput1 is index 0. A new view replaces the
        // fields of the one before.
        pinFields.clear()
        pinFields.addAll(listOf(binding.pinInput1, binding.pinInput2, binding.pinInput3, binding.pinInput4))

        pinFields.forEach { field ->
            field.filters = arrayOf(InputFilter.LengthFilter(1))
        }

        pinFields.forEachIndexed { index, field ->
            field.addTextChangedListener(PinTextWatcher(index, this))
        }
    }

    override fun onBannerAdFailed() {
        // Mirrors the else branch in onViewCreated, so a failed load leaves no empty banner area.
        UiUtils.hide(binding.adaptiveBannerLayout)
        AppLogger.log(this, "FixedBanner fragment  onBannerAdFailedToLoad")
    }

    override fun onBannerAdLoaded() {
        AppLogger.log(this, "FixedBanner fragment  onBannerAdLoaded")
        // The loading placeholder is hidden before the ad is shown in its layout.
        UiUtils.hide(binding.loadingAdView)
        FixedBannerManager.showAd(binding.adaptiveBannerLayout)
    }
}
