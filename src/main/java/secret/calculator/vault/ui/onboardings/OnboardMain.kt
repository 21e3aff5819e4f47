/*
 * Shows a three-page onboarding pager with a skip button and an optional native ad below it. On
 * view creation, what happens to the ad depends on network and config. If neither a load nor a
 * cached onboard ad exists, it sizes a placeholder, hides skip and starts a load. If an ad is
 * cached it shows it, and if a load is already running it keeps the placeholder. Otherwise it
 * hides the ad area. onNativeAdLoaded and onNativeAdFailed later reveal the skip button. While
 * resumed, system back is swallowed, and the pager gets a page transformer only on devices with
 * enough memory.
 */
package secret.calculator.vault.ui.onboardings

import app.analytics.AnalyticsLogger.logEvent
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.NoteDiffOrPageFader
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.nativead.NativeAd
import config.AdsConfig
import app.ui.dispatch.TextCallback
import dispatch.SkipClickListener
import model.FileOptionsItem
import app.nativead.NativeAdCallback
import app.nativead.NativeAdManager
import onboarding.pager.OnboardingPagerAdapter
import secret.calculator.vault.R
import app.AppComponents
import viewbinding.ChangeIconBinding

class OnboardMain : Fragment(), NativeAdCallback {
    /**
     * Set in onCreateView; the ad callbacks also read it, so they assume the view has been
     * created.
     */
    lateinit var binding: ChangeIconBinding
    /**
     * Built in onViewCreated from drawable and string resources, one item per pager page.
     */
    private lateinit var onboardingItems: List<FileOptionsItem>

    private lateinit var backPressedCallback: OnBackPressedCallback
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = ChangeIconBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment to receive onNativeAdLoaded and onNativeAdFailed.
        AppComponents.instance().navHostFragment = this

        // Set up onboarding items
        onboardingItems = listOf(
            FileOptionsItem(
                R.drawable.onboard_img_1, getString(R.string.heading_1),
                getString(R.string.onboarding_msg_1)
            ),
            FileOptionsItem(
                R.drawable.onboard_img_2, getString(R.string.heading_2),
                getString(R.string.onboarding_msg_2)
            ),
            FileOptionsItem(
                R.drawable.onboard_img_3, getString(R.string.heading_3),
                getString(R.string.onboarding_msg_3)
            )
        )

        val hostActivity = activity
        if (hostActivity != null) {
            // Ad logic needs both a network connection and the onboard native flag; otherwise only
            // the else-if branch below can run.
            if (UiUtils.isNetworkAvailable(hostActivity) && AdsConfig.onboardNativeEnabled) {
                // A new load starts only when none is in flight and no onboard ad is cached, so
                // returning to this screen does not request a second ad.
                if (!NativeAdManager.isLoading && NativeAdManager.onboardAd == null) {
                    // Reserve the height of the native ad layout while it loads
                    val container = binding.adContainer.loadingAd
                    try {
                        // Inflating the ad layout unattached and measuring it with UNSPECIFIED
                        // specs gives its natural height, which becomes the placeholder height so
                        // the screen does not jump when the ad arrives.
                        val view = LayoutInflater.from(hostActivity)
                            .inflate(R.layout.native_designer1_blue, null)
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                            ),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        val containerLp = container.getLayoutParams()
                        containerLp.height = view.getMeasuredHeight()
                        container.setLayoutParams(containerLp)
                    } catch (e: Exception) {
                        // If inflation or measuring throws, the fixed native_ad_height dimension
                        // is used instead.
                        val containerLp = container.getLayoutParams()
                        containerLp.height = resources.getDimensionPixelSize(
                            R.dimen.native_ad_height
                        )
                        container.setLayoutParams(containerLp)
                    }
                    // Skip stays hidden until onNativeAdLoaded or onNativeAdFailed shows it again.
                    UiUtils.hide(binding.skipBtn)

                    NativeAdManager.loadNativeAd(
                        TextCallback(11),
                        binding.adContainer.admobNativeContainer,
                        binding.adContainer.parentNativeContainer,
                        hostActivity,
                        "onboard",
                        "YOUR_AD_UNIT_ID"
                    )
                } else {
                    // Reached when a load is already running or an ad is cached; skip is usable at
                    // once. While the load is still in flight, the placeholder stays until a
                    // callback arrives.
                    UiUtils.show(binding.skipBtn)
                    val adToShow = NativeAdManager.onboardAd
                    if (adToShow != null) {

                        UiUtils.hide(binding.adContainer.loadingAd)
                        NativeAdManager.populateAdView(
                            hostActivity, adToShow,
                            binding.adContainer.parentNativeContainer,
                            binding.adContainer.admobNativeContainer, "onboard"
                        )
                    }

                }
            } else if (NativeAdManager.onboardAd == null) {

                UiUtils.show(binding.skipBtn)
                UiUtils.hide(binding.adContainer.root)
            }
        }

        logEvent("onboard_screen", "onboard_screen_created")

        // The pager is set up only while the fragment is attached to an activity.
        activity?.let { context ->
            val pagerAdapter = OnboardingPagerAdapter(context, onboardingItems, this)

            binding.pager.adapter = pagerAdapter

            // Total device memory in bytes, or -1 when it can't be read
            val totalMem = try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val info = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(info)
                info.totalMem
            } catch (e: Exception) {
                e.printStackTrace()
                -1L
            }
            // Use the page transformer only on devices with at least 3.8 GB of memory
            if (totalMem != -1L && totalMem / 1.073741824E9 >= 3.8) {
                binding.pager.setPageTransformer(false, NoteDiffOrPageFader(27))
            }
        }

        UiUtils.onClick(binding.skipBtn, SkipClickListener(this, 9))



    }

    override fun onPause() {

        // Removing the callback on pause restores normal back handling for whatever screen comes
        // next; onResume registers a new one.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Add back button handler
        backPressedCallback = object : OnBackPressedCallback(true) {
            // Left empty so that back does nothing while onboarding is showing.
            override fun handleOnBackPressed() {
                // Prevent back press - do nothing

            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd?) {

        UiUtils.hide(binding.adContainer.loadingAd)

        UiUtils.show(binding.skipBtn)
        val container = binding.adContainer.admobNativeContainer
        val count = container.childCount

        // The ad is added only when the container is empty, so a repeated load callback does not
        // stack a second ad view.
        if (count == 0) {


            NativeAdManager.populateAdView(
                requireContext(),
                nativeAd,
                binding.adContainer.parentNativeContainer,
                binding.adContainer.admobNativeContainer,
                "onboard",

                )

        }
    }

    /**
     * With no ad to show, the whole ad container goes to UiUtils.hide.
     */
    override fun onNativeAdFailed() {

        // With no ad to wait for, the skip button becomes usable.
        UiUtils.show(binding.skipBtn)
        UiUtils.hide(binding.adContainer.root)
    }

}
