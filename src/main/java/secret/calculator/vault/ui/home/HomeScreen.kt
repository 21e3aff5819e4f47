/*
 * Builds the vault's home screen: a grid of category cards with item counts, a native ad slot, an
 * in-app update prompt and a storage permission prompt. Its Hilt members wrap the fragment's
 * context and inflater in a component context and create the component once under a lock.
 * onCreateView binds views into FragmentHomeScreenNewBinding, and onViewCreated uses that binding
 * to start the ad load, schedule delayed permission and count checks, and wire card clicks to
 * HomeScreenClickHandler. onResume runs the update check and registers a fresh back callback,
 * which onPause removes again. Process-wide flags in VaultState, SessionFlags and AdStateHolder
 * decide which of these one-shot steps repeat.
 */
package secret.calculator.vault.ui.home

import app.nativead.NativeAdCallback
import app.nativead.NativeAdManager

import adlayout.AdContainerBinding

import app.analytics.AnalyticsLogger

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.UiUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import config.AdsConfig

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

import databinding.FragmentHomeScreenNewBinding

import home.HomeScreenInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.AppComponents

import secret.calculator.vault.R

import session.SessionFlags

import state.VaultState

import util.logDebug

import app.vault.files2.FilesViewModel
import app.vault.files2.NotesViewModel
import app.ads.AdStateHolder
import app.home.ui.HomeScreenCallback
import app.home.ui.HomeScreenClickHandler
import app.home.ui.HomeScreenTaskRunnable
import app.home.ui.loadStorageSizes
import app.home.ui.updateCounts

/**
 * The fragment also acts as the native ad listener and exposes its own component through
 * generatedComponent.
 */
class HomeScreen : Fragment(), NativeAdCallback, GeneratedComponentManager<Any> {
    var wasShown: Boolean = false
    /**
     * Assigned in onViewCreated; checkForAppUpdate reads it from onResume, which runs later in the
     * lifecycle, so it is set by then.
     */
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * Dismissed in onPause; the helpers reach the same field through the progressDialog alias.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    // ── Hilt plumbing ─────────────────────────────────────────────────────────
    private var contextWrapper: ContextWrapper? = null
    /**
     * Holds whether the fragment get-context fix is disabled for the base context; when true,
     * getContext keeps returning the wrapper even after super's context is gone.
     */
    private var isContextWrapped = false
    /**
     * Volatile because generatedComponent reads this field outside the lock on its fast path.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Shared by both onAttach overloads so the component cast runs at most once, even when both
     * overloads are called.
     */
    private var isInjected = false

    // ── Fields ────────────────────────────────────────────────────────────────
    lateinit var binding: FragmentHomeScreenNewBinding
    /**
     * Holds the storage permission dialog once it is built; onPause and checkForAppUpdate dismiss
     * it.
     */
    var loadingDialog: Dialog? = null
    /**
     * Both launchers stay null until onViewCreated registers them; the non-null getters further
     * down depend on that having happened.
     */
    var activityLauncher: ActivityResultLauncher<String>? = null
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * This code tags the result of the IMMEDIATE update flow started from the update dialog.
     */
    private val requestCode = 1234
    /**
     * A new instance is made in each onResume and removed in onPause, so only one is registered at
     * a time.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * viewModels() obtains its factory from the defaultViewModelProviderFactory override below, so
     * the view models come through Hilt's fragment factory.
     */
    val homeViewModel: FilesViewModel by viewModels()

    private val mediaViewModel: NotesViewModel by viewModels()

    /**
     * Hides the whole ad container, not just the loading text, so a failed load leaves no empty
     * space.
     */
    override fun onNativeAdFailed() { UiUtils.hide(binding.nativeAdLayout.root) }
    /**
     * Double-checked locking: the unlocked null check skips the lock once the manager exists, and
     * the second check inside the lock stops two threads from each creating a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) synchronized(componentLock) {
            if (componentManager == null) componentManager = FragmentComponentManager(this)
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Runs its body only while no wrapper exists, so repeated attaches reuse the first wrapper and
     * the first flag value.
     */
    private fun initializeComponentContext() {
        if (contextWrapper == null) {
            val base = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(base, this)
            isContextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(base)
        }
    }

    /**
     * Returns null only when the fragment has no base context and the fix flag is false; otherwise
     * it lazily builds and returns the component wrapper.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !isContextWrapped) null
        else { initializeComponentContext(); contextWrapper }

    /**
     * Wraps the default factory with Hilt's fragment factory instead of replacing it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Older overload. The state check rejects a second attach to a different activity, since the
     * wrapper made for the first activity would still be reused.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val ctx = contextWrapper
        Preconditions.checkState(
            ctx == null || FragmentComponentManager.findActivity(ctx) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!isInjected) {
            isInjected = true
            generatedComponent() as HomeScreenInjector
        }
    }

    /**
     * Same steps as the Activity overload, without the activity check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        if (!isInjected) {
            isInjected = true
            generatedComponent() as HomeScreenInjector
        }
    }

    /**
     * The cloned inflater carries the component wrapper, so views it inflates see that context.
     */
    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflates with the fragment's own inflater, not the parameter, and with no parent; the
        // fragment manager attaches the returned root.
        val view = getLayoutInflater().inflate(R.layout.fragment_home_screen_new, null, false)

        // Required views are looked up in layout order; the first missing one is reported.
        fun missing(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws on a missing view. Lookups kept in a val feed the binding; the others
        // only assert the view exists. The nested include becomes its own binding.
        val nativeAdView = ViewBindings.findChildViewById<View>(view, 2131361911) ?: throw missing(2131361911)
        val nativeAdLayout = AdContainerBinding.bind(nativeAdView)
        val galleryCount =
            ViewBindings.findChildViewById<TextView>(view, 2131361957) ?: throw missing(2131361957)
        ViewBindings.findChildViewById<ImageView>(view, 2131361958) ?: throw missing(2131361958)
        ViewBindings.findChildViewById<TextView>(view, 2131361959) ?: throw missing(2131361959)
        val galleryCard =
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361960) ?: throw missing(2131361960)
        ViewBindings.findChildViewById<TextView>(view, 2131362020) ?: throw missing(2131362020)
        ViewBindings.findChildViewById<TextView>(view, 2131362021) ?: throw missing(2131362021)
        val lockButton =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131362022) ?: throw missing(2131362022)
        val filesCard =
            ViewBindings.findChildViewById<MaterialCardView>(view, 2131362041) ?: throw missing(2131362041)
        val videosCount =
            ViewBindings.findChildViewById<TextView>(view, 2131362118) ?: throw missing(2131362118)
        ViewBindings.findChildViewById<ImageView>(view, 2131362119) ?: throw missing(2131362119)
        ViewBindings.findChildViewById<TextView>(view, 2131362120) ?: throw missing(2131362120)
        val videosCard =
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362121) ?: throw missing(2131362121)
        val notesCountText =
            ViewBindings.findChildViewById<TextView>(view, 2131362205) ?: throw missing(2131362205)
        ViewBindings.findChildViewById<ImageView>(view, 2131362206) ?: throw missing(2131362206)
        ViewBindings.findChildViewById<TextView>(view, 2131362207) ?: throw missing(2131362207)
        val notesCard =
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362208) ?: throw missing(2131362208)
        ViewBindings.findChildViewById<TextView>(view, 2131362260) ?: throw missing(2131362260)
        ViewBindings.findChildViewById<TextView>(view, 2131362266) ?: throw missing(2131362266)
        ViewBindings.findChildViewById<ImageFilterView>(view, 2131362291) ?: throw missing(2131362291)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362351) ?: throw missing(2131362351)
        val audioCount =
            ViewBindings.findChildViewById<TextView>(view, 2131362446) ?: throw missing(2131362446)
        ViewBindings.findChildViewById<ImageView>(view, 2131362447) ?: throw missing(2131362447)
        ViewBindings.findChildViewById<TextView>(view, 2131362448) ?: throw missing(2131362448)
        val audioCard =
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362449) ?: throw missing(2131362449)
        val documentsCount =
            ViewBindings.findChildViewById<TextView>(view, 2131362497) ?: throw missing(2131362497)
        ViewBindings.findChildViewById<ImageView>(view, 2131362498) ?: throw missing(2131362498)
        ViewBindings.findChildViewById<TextView>(view, 2131362499) ?: throw missing(2131362499)
        val documentsCard =
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362500) ?: throw missing(2131362500)
        ViewBindings.findChildViewById<ScrollView>(view, 2131362550) ?: throw missing(2131362550)
        val changeIconButton =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131362575) ?: throw missing(2131362575)
        val shimmerFrame =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131362583) ?: throw missing(2131362583)
        val headerTitle =
            ViewBindings.findChildViewById<TextView>(view, 2131362630) ?: throw missing(2131362630)
        ViewBindings.findChildViewById<ImageView>(view, 2131362631) ?: throw missing(2131362631)
        ViewBindings.findChildViewById<TextView>(view, 2131362632) ?: throw missing(2131362632)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362633) ?: throw missing(2131362633)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362693) ?: throw missing(2131362693)
        val line = ViewBindings.findChildViewById<View>(view, 2131362695) ?: throw missing(2131362695)
        val filesCount =
            ViewBindings.findChildViewById<TextView>(view, 2131362730) ?: throw missing(2131362730)
        ViewBindings.findChildViewById<ImageView>(view, 2131362731) ?: throw missing(2131362731)
        ViewBindings.findChildViewById<TextView>(view, 2131362732) ?: throw missing(2131362732)
        val settingsCard =
            ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362733) ?: throw missing(2131362733)

        // The cast holds only while the layout root is a ConstraintLayout; otherwise it throws
        // ClassCastException.
        val root = view as ConstraintLayout
        // Arguments are positional, so their order must match the binding constructor exactly.
        binding = FragmentHomeScreenNewBinding(
            root,
            nativeAdLayout,
            galleryCount,
            galleryCard,
            lockButton,
            filesCard,
            videosCount,
            videosCard,
            notesCountText,
            notesCard,
            audioCount,
            audioCard,
            documentsCount,
            documentsCard,
            changeIconButton,
            shimmerFrame,
            headerTitle,
            line,
            filesCount,
            settingsCard
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sets a process-wide flag that other code can check; the binding itself stays assigned.
        VaultState.homeViewDestroyed = true
    }

    /**
     * Fills the container only while it has no children, so an ad already placed from the cache in
     * onViewCreated is not added a second time.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        UiUtils.hide(binding.nativeAdLayout.loadingAd)
        val childCount = binding.nativeAdLayout.admobNativeContainer.childCount
        if (childCount == 0) {
            NativeAdManager.populateAdView(
                requireContext(),
                nativeAd,
                binding.nativeAdLayout.parentNativeContainer,
                binding.nativeAdLayout.admobNativeContainer,
                "home"
            )
        }
    }

    override fun onPause() {
        // Disabling and removing the callback while paused lets back presses fall through to other
        // handlers until onResume adds a new one.
        this.backPressedCallback.isEnabled = false
        backPressedCallback.remove()
        // Open dialogs are dismissed so none remain attached to a paused screen.
        loadingDialog?.dismiss()
        bottomSheetDialog?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        SessionFlags.homeResumed = true
        // With checkUpdateOnResume set, every resume checks. Otherwise the process-wide
        // updateChecked flag limits it to one check: three resumes with the flag starting false
        // give one check.
        if (AdsConfig.checkUpdateOnResume) {
            checkForAppUpdate()
        } else {
            if (!VaultState.updateChecked) {
                VaultState.updateChecked = true
                checkForAppUpdate()
            }
        }
        // Registered with viewLifecycleOwner, so the dispatcher also drops it when the view is
        // destroyed, even without onPause.
        backPressedCallback = ScreenBackCallback(this, 4)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, this.backPressedCallback)
        // The device scan runs only until it has picked the files once
        // (AdStateHolder.allFilesFromDevicePicked). Its callback just logs the result.
        if (!AdStateHolder.allFilesFromDevicePicked) {
            logDebug("getAllFilesFromDevice  CALLED POS 2")
            homeViewModel.loadAllFilesFromDevice {
                Log.d("TAG__", "homeViewModel getAllFilesFromDevice: " + it)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)

        // Publishes this fragment through the shared AppComponents instance so other code can
        // reach it.
        AppComponents.instance().navHostFragment = this
        val activity = getActivity()
        if (activity != null) {
            // Both a network connection and the config switch are required before a new ad is
            // requested.
            if (UiUtils.isNetworkAvailable(activity) && AdsConfig.showHomeNativeAd) {
                // A new load starts only when none is in progress and nothing is cached. If a load
                // is already running, nothing is done here and the placeholder stays as laid out.
                if (!NativeAdManager.isLoading && NativeAdManager.homeAd == null) {
                    val textView = binding.nativeAdLayout.loadingAd
                    // Size the loading placeholder like the native ad shadow layout.
                    try {
                        val shadowLayout =
                            LayoutInflater.from(activity).inflate(R.layout.sahdow_native_layout, null)
                        // Measuring with UNSPECIFIED and size 0 gives the shadow layout its
                        // natural height, which the placeholder then copies.
                        shadowLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                            )
                        )
                        val layoutParams: ViewGroup.LayoutParams = textView.getLayoutParams()
                        layoutParams.height = shadowLayout.measuredHeight
                        textView.setLayoutParams(layoutParams)
                    } catch (e: Exception) {
                        val fallbackParams: ViewGroup.LayoutParams = textView.getLayoutParams()
                        fallbackParams.height =
                            getResources().getDimensionPixelSize(R.dimen.ad_shimmer_height)
                        textView.setLayoutParams(fallbackParams)
                    }
                    // The completion lambda is empty; the result is handled elsewhere.
                    NativeAdManager.loadNativeAd(
                        {},
                        binding.nativeAdLayout.admobNativeContainer,
                        binding.nativeAdLayout.parentNativeContainer,
                        activity,
                        "home",
                        "ca-app-pub-0000000000000000/0000000000"
                    )
                } else if (NativeAdManager.homeAd != null) {
                    // A cached ad is shown at once and the loading text is hidden, with no network
                    // request.
                    UiUtils.hide(binding.nativeAdLayout.loadingAd)
                    NativeAdManager.populateAdView(
                        activity,
                        NativeAdManager.homeAd,
                        binding.nativeAdLayout.parentNativeContainer,
                        binding.nativeAdLayout.admobNativeContainer,
                        "home"
                    )
                }
            } else {
                // Ads are disallowed here, but an already cached ad is still shown. With nothing
                // cached, the root gets the same call onNativeAdFailed makes.
                if (NativeAdManager.homeAd != null) {
                    UiUtils.hide(binding.nativeAdLayout.loadingAd)
                    NativeAdManager.populateAdView(
                        activity,
                        NativeAdManager.homeAd,
                        binding.nativeAdLayout.parentNativeContainer,
                        binding.nativeAdLayout.admobNativeContainer,
                        "home"
                    )
                } else {
                    UiUtils.hide(binding.nativeAdLayout.root)
                }
            }
        }
        AnalyticsLogger.logEvent("home_Screen", "home_Screen_created")

        // Created here rather than in a field initializer because it needs requireContext, which
        // only works while attached.
        appUpdateManager = AppUpdateManagerFactory.create(requireContext())
        // Storage sizes are computed on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            loadStorageSizes()
        }
        // Runs once now and again after 1000 ms, 200 ms after the permission check at 800 ms, so
        // counts can refresh soon after a grant.
        loadDataFromDevice()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // isAdded is checked first so requireContext is never called after the fragment
                // has left its activity.
                if (isAdded && !VaultState.hasStoragePermission(requireContext())) {
                    showStoragePermissionDialog()
                }
            },
            800
        )
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (isAdded) {
                    loadDataFromDevice()
                }
            },
            1000
        )
        // Two more delayed tasks run at 1500 ms and 3000 ms, each picked by its integer argument
        // inside HomeScreenTaskRunnable.
        Handler(Looper.getMainLooper()).postDelayed(HomeScreenTaskRunnable(this, 0), 1500)
        Handler(Looper.getMainLooper()).postDelayed(HomeScreenTaskRunnable(this, 1), 3000)
        // Registered in onViewCreated, while the fragment is still in its created state, and
        // stored for the permission helpers.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            insets.InsetsListener(5)::onActivityResult
        )
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            insets.InsetsListener(6)::onActivityResult
        )
        // Each card runs HomeScreenClickHandler with its own integer, which selects the action;
        // most cards log an analytics event first.
        UiUtils.onClick(binding.changeIconButton) {
            HomeScreenClickHandler(this, 15)()
        }
        UiUtils.onClick(binding.lockButton) {
            HomeScreenClickHandler(this, 0)()
        }
        UiUtils.onClick(binding.documentsCard) {
            AnalyticsLogger.logEvent("home_Screen", "home_Screen_card_recyclebin")
            HomeScreenClickHandler(this, 4)()
        }
        UiUtils.onClick(binding.settingsCard) {
            AnalyticsLogger.logEvent("home_Screen", "home_Screen_card_more_settings")
            HomeScreenClickHandler(this, 16)()
        }
        UiUtils.onClick(binding.galleryCard) {
            AnalyticsLogger.logEvent("home_Screen", "home_Screen_card_gallery")
            HomeScreenClickHandler(this, 1)()
        }
        UiUtils.onClick(binding.videosCard) {
            AnalyticsLogger.logEvent("home_Screen", "home_Screen_card_videos")
            HomeScreenClickHandler(this, 2)()
        }
        UiUtils.onClick(binding.notesCard) {
            AnalyticsLogger.logEvent("home_Screen", "home_Screen_card_notes")
            HomeScreenClickHandler(this, 14)()
        }
        UiUtils.onClick(binding.audioCard) {
            HomeScreenClickHandler(this, 3)()
        }
        UiUtils.onClick(binding.filesCard) {
            AnalyticsLogger.logEvent("home_Screen", "home_Screen_card_files")
            HomeScreenClickHandler(this, 11)()
        }
        // Observing with the view lifecycle owner stops updates once the view is destroyed. A
        // count of zero or less never shows "0"; the text goes through UiUtils.hide instead.
        mediaViewModel.notesCount.observe(viewLifecycleOwner) { count ->
            if (count > 0) {
                binding.notesCountText.text = count.toString()
                binding.notesCountText.visibility = View.VISIBLE
            } else {
                UiUtils.hide(binding.notesCountText)
            }
        }
    }

    /**
     * Any open loadingDialog is dismissed before the asynchronous info request, so a later update
     * dialog does not appear on top of it.
     */
    fun checkForAppUpdate() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Both conditions are needed: an update must be available and the IMMEDIATE type allowed.
        // Only then does the update dialog show; its Update button starts the blocking flow, whose
        // result comes back tagged with requestCode.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // Hands the info to HomeScreenCallback with selector 1, which shows the update
                // dialog described above.
                HomeScreenCallback(this, 1)(appUpdateInfo)
            }
        }
    }

    /**
     * Gives helper code access to homeViewModel under the name filesViewModel.
     */
    fun filesViewModel(): FilesViewModel {
        return homeViewModel
    }

    /**
     * Alias used by helper code; it only forwards the call.
     */
    fun showSettingsDialog() = showGoToSettingsDialog()

    // The names the home helpers use: the review sheet and the two permission launchers.
    var progressDialog by ::bottomSheetDialog
    /**
     * The !! throws if read before onViewCreated has registered the launcher.
     */
    val notificationPermissionLauncher get() = activityLauncher!!
    val storagePermissionLauncher get() = permissionLauncher!!

    /**
     * Does nothing when the fragment has no activity. The Go to settings button opens this app's
     * details page in system settings, built from a "package" scheme URI of the package name.
     */
    fun showGoToSettingsDialog() {
        val activity = getActivity()
        if (activity != null) {
            AnalyticsLogger.logEvent("home_Screen", "goto_settings")
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setTitle(activity.resources.getString(R.string.permission_required))
            alertDialog.setMessage(activity.resources.getString(R.string.grant_all_required_permissions_from_settings))
            alertDialog.setPositiveButton(activity.resources.getString(R.string.go_to_settings)) { _, _ ->
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                )
            }
            // Cancel only dismisses; no permission state changes.
            alertDialog.setNegativeButton(
                "Cancel"
            ) { dialog, _ -> dialog.dismiss() }
            alertDialog.setCancelable(true)
            alertDialog.create()?.show()
        }
    }

    /**
     * Without storage permission this does nothing, so counts refresh only after a grant;
     * updateCounts runs on the Main dispatcher.
     */
    fun loadDataFromDevice() {
        if (VaultState.hasStoragePermission(requireContext())) {
            logDebug("loaddatafromdevice setFilesCount")
            lifecycleScope.launch(Dispatchers.Main) {
                updateCounts()
            }
        }
    }

    fun showStoragePermissionDialog() {
        AnalyticsLogger.logEvent("home_Screen", "storage_perms_dialog_show")
        // The dialog layout is bound by the same pattern as onCreateView: a missing view throws
        // NullPointerException with its resource name.
        val dialogView = getLayoutInflater().inflate(R.layout.storage_permission_dialog, null, false)

        fun missing(id: Int) =
            NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(id))

        val allowButton = ViewBindings.findChildViewById<MaterialButton>(dialogView, R.id.btnSetDatePass)
            ?: throw missing(R.id.btnSetDatePass)
        val cancelButton = ViewBindings.findChildViewById<MaterialButton>(dialogView, R.id.btnCancel)
            ?: throw missing(R.id.btnCancel)
        ViewBindings.findChildViewById<ConstraintLayout>(dialogView, R.id.constraintLayout30)
            ?: throw missing(R.id.constraintLayout30)
        ViewBindings.findChildViewById<TextView>(dialogView, R.id.textViewDateHeader)
            ?: throw missing(R.id.textViewDateHeader)
        ViewBindings.findChildViewById<TextView>(dialogView, R.id.textView4)
            ?: throw missing(R.id.textView4)
        val dialogRoot = dialogView as ConstraintLayout
        // A full-screen dialog style; when setContent returns a window, its background is set to
        // 0.
        val dialog = Dialog(requireContext(), R.style.FullScreenDialogStyle)
        val window: Window? = androidx.work.DialogHelper.setContent(dialog, dialogRoot, true)
        if (window != null) {
            androidx.work.DialogHelper.setWindowBackground(0, window)
        }
        // Shown only while the fragment is visible and not detached, so a late call from the 800
        // ms timer just builds the dialog.
        if (isVisible()) {
            if (!isDetached()) {
                dialog.show()
            }
        }
        // Stored even when not shown, so onPause and checkForAppUpdate can dismiss it without a
        // null check on visibility.
        loadingDialog = dialog
        // The dialog is dismissed before the permission request, so the two are never stacked.
        UiUtils.onClick(allowButton) {
            dialog.dismiss()
            HomeScreenClickHandler(this, 13)()
        }
        // Cancel only closes the dialog; the delayed check in onViewCreated shows it again the
        // next time the view is created without permission.
        UiUtils.onClick(cancelButton) {
            dialog.dismiss()
        }
    }
}
