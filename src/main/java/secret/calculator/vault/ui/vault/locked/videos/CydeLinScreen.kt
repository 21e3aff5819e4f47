/*
 * Shows the vault's locked videos in a grid, with a shimmer placeholder while they load, a native
 * ad slot, and a selection mode whose action panel holds the unlock, move-out and share buttons.
 * onCreateView builds the SettingBinding that every other method reads, so it must run before
 * onViewCreated, the ad callbacks or any selection method. onViewCreated wires the ad, toolbar,
 * grid adapter and buttons, then calls loadVideos, which starts a collector that fills the grid.
 * After a transfer, the methods at the end close dialogs, clear the selection and reload.
 * unlockDialog keeps the latest result dialog so that onPause and onVideosDeleted can close it.
 */
package secret.calculator.vault.ui.vault.locked.videos

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.ScreenBackCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import androidx.work.DialogHelper
import com.bumptech.glide.UiUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widgets.ToolbarBinding
import databinding.DocumentsDialogBinding
import databinding.SettingBinding
import adlayout.AdContainerBinding
import app.vault.picker.VaultPickResultHandler
import app.media.preview.Dismissable
import app.media.preview.InjectedFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.MainActivity
import cydelin.CydeLinScreenAction
import cydelin.CydeLinResultCallback
import cydelin.VideoProgressCollector
import cydelin.VideoStateCollector
import databinding.AddedFilesDialogBinding
import databinding.AllNotesBinding
import kotlinx.coroutines.delay
import app.vault.files2.FilesViewModel
import app.nativead.NativeAdManager
import app.nativead.NativeAdCallback
import app.analytics.AnalyticsLogger
import app.ads.AdStateHolder
import listeners.ClickDismissListener
import config.AdsConfig
import app.AppComponents
import callbacks.NativeAdWarmer
import app.ads.InterstitialManager
import app.vault.files.VaultFileAdapter
import model.DocumentItem
import placeholders.PlaceholderAdapter

/**
 * As a Dismissable, dismiss opens the unlocked dialog. As a NativeAdCallback, the ad result either
 * fills the ad slot or hides it.
 */
class CydeLinScreen : InjectedFragment(5), Dismissable,
    NativeAdCallback {

    /**
     * Scoped to the activity through activityViewModels, so fragments of the same activity get the
     * same instance.
     */
    val viewModel: FilesViewModel by activityViewModels()
    val mediaList = ArrayList<DocumentItem>()
    /**
     * Assigned in onViewCreated only while an activity is attached. clearSelection,
     * isSelectionMode and the adapter reads throw UninitializedPropertyAccessException if they run
     * before that.
     */
    lateinit var adapter: VaultFileAdapter
    lateinit var binding: SettingBinding
    var selectedItems = ArrayList<DocumentItem>()
    /**
     * Holds whichever dialog showUnlockedDialog or dismissAndShowLocked created last. onPause and
     * onVideosDeleted dismiss it through this reference.
     */
    var unlockDialog: Dialog? = null
    var reviewSheet: BottomSheetDialog? = null
    /**
     * Created again on every onResume and removed on every onPause, so at most one instance is
     * registered while the screen is resumed.
     */
    lateinit var backPressedCallback: ScreenBackCallback
    /**
     * Stays null until the end of onViewCreated. pickFilesLauncher throws if it is read before
     * then.
     */
    var activityResultLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Read in onPause. While it is true, a pause keeps the current selection.
     */
    var isProcessInProgress = false

    override fun onNativeAdFailed() {
        // Hides the whole ad container, not just the loading view, so a failed load leaves no
        // empty slot.
        UiUtils.hide(binding.adContainer.root)
    }

    override fun dismiss() {
        // The dialog is built only while the fragment has an activity. When it is detached,
        // nothing happens.
        activity?.let {
            showUnlockedDialog()
        }
    }

    fun showUnlockedDialog() {
        AnalyticsLogger.logEvent("videos_vault_screen", "videos_unlocked_success")
        activity?.let { ctx ->
            val bind = DocumentsDialogBinding.inflate(layoutInflater)
            val dialog = Dialog(ctx, 2132083859)
            // setContent may return no window; the window background is set only when one comes
            // back.
            val window = DialogHelper.setContent(dialog, bind.root, false)
            if (window != null) {
                DialogHelper.setWindowBackground(0, window)
            }
            // The dialog is stored and its done button is wired even when it is not shown. onPause
            // can still dismiss it.
            if (isVisible && !isDetached) dialog.show()
            unlockDialog = dialog
            UiUtils.onClick(bind.doneButton, CydeLinScreenAction(this, 7))
        }
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View? {
        // Inflated with no parent and not attached. The fragment manager attaches the returned
        // root.
        val view = layoutInflater.inflate(2131558510, null, false)
        // Id of the first required child that is missing, reported below
        var missingId = 2131361855
        // Required children are looked up one at a time in a fixed order. missingId is set just
        // before each lookup, so a failed lookup leaves it naming the first absent view.
        val actionPanel = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361855)
        if (actionPanel != null) {
            missingId = 2131361911
            val adContainerView = ViewBindings.findChildViewById<View>(view, 2131361911)
            if (adContainerView != null) {
                val adContainer = AdContainerBinding.bind(adContainerView)
                missingId = 2131361925
                // This image view only has to exist. It is not passed into the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, 2131361925) != null) {
                    missingId = 2131361928
                    val addVideos = ViewBindings.findChildViewById<FrameLayout>(view, 2131361928)
                    if (addVideos != null) {
                        missingId = 2131361994
                        val unlockButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131361994)
                        if (unlockButton != null) {
                            missingId = 2131362011
                            val moveOutButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362011)
                            if (moveOutButton != null) {
                                missingId = 2131362016
                                val shareButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362016)
                                if (shareButton != null) {
                                    missingId = 2131362382
                                    val mediaRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362382)
                                    if (mediaRecyclerView != null) {
                                        missingId = 2131362436
                                        val noVideosLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362436)
                                        if (noVideosLayout != null) {
                                            missingId = 2131362583
                                            val shimmerForList = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, 2131362583)
                                            if (shimmerForList != null) {
                                                missingId = 2131362584
                                                val shimmerRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362584)
                                                if (shimmerRecyclerView != null) {
                                                    missingId = 2131362690
                                                    val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362690)
                                                    if (toolbarView != null) {
                                                        val toolbar = ToolbarBinding.bind(toolbarView)
                                                        // Assumes the layout root is a ConstraintLayout; any
                                                        // other root throws ClassCastException.
                                                        val root = view as ConstraintLayout
                                                        binding = SettingBinding(
                                                            root, actionPanel, adContainer,
                                                            addVideos, unlockButton, moveOutButton, shareButton,
                                                            mediaRecyclerView, noVideosLayout,
                                                            shimmerForList, shimmerRecyclerView, toolbar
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
        }
        // For example, if the media list is absent, missingId still holds the id set before its
        // lookup, so the exception names that view's resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onNativeAdLoaded(ad: NativeAd?) {
        // The loading view is hidden before the ad is added.
        UiUtils.hide(binding.adContainer.loadingAd)
        // The ad is added only when the container is empty, so a second loaded callback does not
        // stack another ad view.
        if (binding.adContainer.admobNativeContainer.childCount == 0) {
            NativeAdManager.populateAdView(
                requireContext(),
                ad,
                binding.adContainer.parentNativeContainer,
                binding.adContainer.admobNativeContainer,
                "vault_videos"
            )
        }
    }

    override fun onPause() {
        // Guards against a pause that comes before onResume has created the callback.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        // Both dialogs are closed on every pause, whether or not they are showing.
        unlockDialog?.dismiss()
        reviewSheet?.dismiss()
        // The selection is kept when isProcessInProgress is set, so it survives the pause; otherwise
        // leaving the screen always ends selection mode.
        if (isSelectionMode() && !isProcessInProgress) clearSelection()
        super.onPause()
    }

    override fun onResume() {
        // The flag is set before super.onResume, so it is already on when resume handling runs.
        InterstitialManager.adsEnabled = true
        super.onResume()
        backPressedCallback = ScreenBackCallback(this, 17)
        // Tied to viewLifecycleOwner, so the dispatcher also drops the callback when the view is
        // destroyed, in addition to the explicit remove in onPause.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logEvent("videos_vault_screen", "videos_vault_screen_created")

        // Publishes this fragment through the shared components object so that other code can
        // reach the current screen.
        AppComponents.instance().navHostFragment = this
        activity?.let { act ->
            if (UiUtils.isNetworkAvailable(act)) {
                val state = AdStateHolder.adState
                if (AdsConfig.isAdEnabled) {
                    // If a load is already running and no ad is cached yet, the else branch below
                    // finds a null ad and does nothing.
                    if (!NativeAdManager.isLoading && NativeAdManager.vaultVideosAd == null) {
                        // Reserve space for ad to prevent layout jump
                        val adTitle = binding.adContainer.loadingAd
                        try {
                            val layoutRes = 2131558580
                            // The ad layout is inflated off-screen and measured with no limits,
                            // which gives its natural height. The loading view then takes that
                            // height.
                            val tempView = LayoutInflater.from(act).inflate(layoutRes, null)
                            tempView.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                )
                            )

                            // Set exact measured height
                            val layoutParams = adTitle.layoutParams
                            layoutParams.height = tempView.measuredHeight
                            adTitle.layoutParams = layoutParams
                        } catch (e: Exception) {
                            // Fallback to dimension height
                            val layoutParams = adTitle.layoutParams
                            // Used only when inflating or measuring the ad layout throws.
                            layoutParams.height = resources.getDimensionPixelSize(2131165210)
                            adTitle.layoutParams = layoutParams
                        }
                        NativeAdManager.loadNativeAd(NativeAdWarmer(11),
                            binding.adContainer.admobNativeContainer,
                            binding.adContainer.parentNativeContainer,
                            act,
                            "vault_videos",
                            "ca-app-pub-0000000000000000/0000000000"
                        )
                    } else {
                        // Ad already loaded, just attach it
                        NativeAdManager.vaultVideosAd?.let { ad ->
                            UiUtils.hide(binding.adContainer.loadingAd)
                            NativeAdManager.populateAdView(act,
                                ad,
                                binding.adContainer.parentNativeContainer,
                                binding.adContainer.admobNativeContainer,
                                "vault_videos"
                            )
                        }
                    }
                    // Leaves only this activity block. The toolbar, grid and button setup below
                    // still run.
                    return@let
                }
            }
            if (NativeAdManager.vaultVideosAd == null) {
                val state = AdStateHolder.adState
            }
            // Reached when there is no network or ads are off. The cached ad is passed even when
            // it is null.
            UiUtils.hide(binding.adContainer.loadingAd)
            NativeAdManager.populateAdView(act,
                NativeAdManager.vaultVideosAd,
                binding.adContainer.parentNativeContainer,
                binding.adContainer.admobNativeContainer,
                "vault_videos"
            )
        }

        AppComponents.instance().currentFragment = this

        // --- Header / selection bar setup ---
        UiUtils.show(binding.toolbar.selectAllCheckBox)
        // clearSelection restores this same title when selection ends.
        binding.toolbar.title.text = getString(2132017745)
        UiUtils.onClick(binding.toolbar.backArea, CydeLinScreenAction(this, 5))
        binding.toolbar.selectAllCheckBox.setOnClickListener(ClickDismissListener(this, 10))

        // --- RecyclerView setup ---
        activity?.let { act ->
            val cellSize = act.resources.getDimensionPixelSize(
                2131165773
            )
            val heightValue =
                act.resources.displayMetrics.heightPixels
            val screenHeight = heightValue.toFloat()
            // For example, a screen 2400 px high with 300 px cells gives 8 visible rows, so
            // spanCount is 24 and the placeholder count is 21.
            val visibleRows = (screenHeight / cellSize).toInt()
            val spanCount = visibleRows * 3
            val placeholder = spanCount - 3
            val placeholderAdapter = PlaceholderAdapter(placeholder, "videos")
            binding.shimmerRecyclerView.adapter = placeholderAdapter
            adapter = VaultFileAdapter(act, this)
            val mediaRecyclerView = binding.mediaRecyclerView
            val layoutManager = mediaRecyclerView.layoutManager
            // A layout manager already set on the view is kept. Only a missing one is replaced by
            // a vertical three-column staggered grid.
            mediaRecyclerView.layoutManager =
                layoutManager ?: StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            binding.mediaRecyclerView.adapter = adapter
            // Called after the adapter is attached, because the collector fills the grid through
            // it.
            loadVideos()
        }

        UiUtils.onClick(binding.addButton, CydeLinScreenAction(this, 10))
        UiUtils.onClick(binding.unlockButton, CydeLinScreenAction(this, 11))
        UiUtils.onClick(binding.shareButton, CydeLinScreenAction(this, 12))
        UiUtils.onClick(binding.moveOutButton, CydeLinScreenAction(this, 13))

        // Registered in onViewCreated, which runs before onStart, so the launcher is registered
        // before the fragment is started, as the result API requires. Each new view registers
        // another launcher.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), VaultPickResultHandler(this, 11))
    }

    fun loadVideos() {
        // The shimmer shows and the grid hides before collection starts.
        showShimmerLoading()
        // Each call launches another collector. None is cancelled here; they all end only when
        // lifecycleScope is cancelled.
        lifecycleScope.launch {
            // The locked videos flow fills the grid (or shows the empty view) on every change.
            VideoStateCollector(this@CydeLinScreen).collect()
        }
    }

    /**
     * Resets selection in this order: the adapter's mode flag, each item's flag, the count, a full
     * redraw, the panel, the select-all box, and then the title.
     */
    fun clearSelection() {
        adapter.isSelectionMode = false
        for (item in adapter.items) {
            (item as DocumentItem).isSelected = false
        }
        adapter.selectedCount = 0
        adapter.notifyDataSetChanged()
        setActionPanelVisible(false)
        binding.toolbar.selectAllCheckBox.isChecked = false
        binding.toolbar.title.text = getString(2132017745)
    }

    fun setActionPanelVisible(visible: Boolean) {
        // Selection mode and the add button are mutually exclusive: the action panel replaces the
        // add button, and the toolbar icon changes with it.
        if (visible) {
            UiUtils.show(binding.actionPanel)
            UiUtils.hide(binding.addButton)
            binding.toolbar.iconView.setImageResource(2131230865)
        } else {
            UiUtils.hide(binding.actionPanel)
            UiUtils.show(binding.addButton)
            binding.toolbar.iconView.setImageResource(2131231056)
        }
    }

    fun updateSelectedCount() {
        // Writes the label followed by the count in parentheses. For example, a count of 3 gives
        // "<label> (3)".
        binding.toolbar.title.text = "${getString(2132017677)} (${adapter.selectedCount})"
    }

    fun showShimmerLoading() {
        UiUtils.show(binding.shimmerForList)
        binding.shimmerForList.startShimmer()
        UiUtils.hide(binding.mediaRecyclerView)
        // The select-all box stays disabled until other code enables it. That does not happen
        // here.
        UiUtils.disable(binding.toolbar.selectAllCheckBox)
    }

    fun finishShimmer() {
        // Only stops and hides the shimmer. Showing the grid is left to the caller.
        binding.shimmerForList.stopShimmer()
        UiUtils.hide(binding.shimmerForList)
    }

    /**
     * Reads the adapter directly, so it has the same precondition as the adapter field.
     */
    fun isSelectionMode(): Boolean = adapter.isSelectionMode

    fun showDialogOnMain(dialog: Dialog?) {
        // Lets callers on any thread close the dialog, leave selection and reload. Because it is
        // bound to lifecycleScope, nothing is launched once the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // The dialog closes first, then the selection clears, then loadVideos shows the
            // shimmer again and restarts collection.
            dialog?.dismiss()
            clearSelection()
            loadVideos()
        }
    }

    // The names the cydelin helpers, MultiClickListener and VaultPickResultHandler use for the
    // members above.
    val pickFilesLauncher: ActivityResultLauncher<Array<String>>
        get() = activityResultLauncher!!

    // Writes "processed/total" and the percent on the progress dialog while a transfer runs.
    suspend fun observeProgress(binding: AllNotesBinding, total: Int) {
        // Suspends the caller for as long as the progress collector runs.
        VideoProgressCollector(this, binding, total).collect()
    }

    // After a delete: closes the progress dialog, leaves selection and reloads.
    fun onVideosDeleted() {
        // Unlike the add and unlock paths, this one has no delay before closing the dialog.
        unlockDialog?.dismiss()
        clearSelection()
        loadVideos()
    }

    // After an add: a second later the progress dialog closes and the "videos added" dialog opens;
    // okay and add more go through the interstitial to CydeLinResultCallback 2 (review) and 1 (picker).
    suspend fun dismissAndShowLocked(dialog: Dialog?) {
        // The caller's coroutine is held for one second before the dialog closes.
        delay(1000L)
        dialog?.dismiss()
        clearSelection()
        AnalyticsLogger.logEvent("videos_vault_screen", "videos_added_to_vault")
        // If the fragment has no activity after the delay, the dialog is still closed and the
        // selection cleared, but no result dialog is built.
        val act = activity ?: return
        val addedBinding = AddedFilesDialogBinding.inflate(layoutInflater)
        val addedDialog = Dialog(act, 2132083859)
        val window = DialogHelper.setContent(addedDialog, addedBinding.root, false)
        if (window != null) {
            DialogHelper.setWindowBackground(0, window)
        }
        // Shown only while visible and attached, but stored in unlockDialog either way, so later
        // closes still reach it.
        if (isVisible && !isDetached) addedDialog.show()
        unlockDialog = addedDialog
        UiUtils.onClick(addedBinding.okayButton) {
            // Both buttons go through the interstitial with the same flag. Only the callback
            // number passed differs between them.
            InterstitialManager.loadOrDisplay(act, true, CydeLinResultCallback(this, 2))
        }
        UiUtils.onClick(addedBinding.addMoreButton) {
            InterstitialManager.loadOrDisplay(act, true, CydeLinResultCallback(this, 1))
        }
    }

    // After an unlock: a second later the progress dialog closes and the "unlocked" dialog opens.
    suspend fun dismissAndShowDone(dialog: Dialog?) {
        // Same one-second hold as dismissAndShowLocked before the progress dialog closes.
        delay(1000L)
        dialog?.dismiss()
        clearSelection()
        // showUnlockedDialog logs the unlock event and replaces unlockDialog with the new dialog.
        showUnlockedDialog()
    }
}
