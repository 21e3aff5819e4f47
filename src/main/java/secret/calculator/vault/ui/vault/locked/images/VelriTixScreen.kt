/*
 * Shows the vault's locked images in a staggered grid, with a shimmer placeholder while a
 * collector fills the list, a native ad slot, and a selection mode that swaps the add button for
 * delete, share and unlock actions. onCreateView binds the views into a SettingBinding by hand.
 * onViewCreated then sets up the ad, toolbar, adapter and click handlers and calls loadImages.
 * Selection state lives in the adapter (selectionMode, selectedIndex and each item's isSelected),
 * and clearSelection, handleSelectionActions and updateCount keep the toolbar and panels in step
 * with it. onResume installs a back callback that leaves selection mode first, and onPause removes
 * it and closes open dialogs.
 */
package secret.calculator.vault.ui.vault.locked.images

import app.vault.files.VaultFileAdapter
import adlayout.AdContainerBinding
import app.nativead.NativeAdCallback
import app.nativead.NativeAdManager
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import androidx.work.DialogHelper
import app.media.preview.InjectedFragment as BaseFragment
import com.bumptech.glide.UiUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.button.MaterialButton
import config.AdsConfig
import databinding.SettingBinding
import databinding.DocumentsDialogBinding as UnlockedDialogLayoutBinding
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DocumentItem
import placeholders.PlaceholderAdapter as ShimmerPlaceholderAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.MainActivity
import app.ads.AdStateHolder
import widgets.ToolbarBinding
import app.vault.files2.FilesViewModel
import app.vault.picker.VaultPickResultHandler
import app.velritix.ui.ImageActionHandler
import app.velritix.ui.VelriTixClickHandler
import app.velritix.ui.VelriTixCollector
import databinding.AddedFilesDialogBinding

class VelriTixScreen : BaseFragment(4), NativeAdCallback {
    /**
     * Holds the last dialog shown, either the unlock dialog or the added-files dialog, so onPause
     * can dismiss either one.
     */
    var unlockDialog: Dialog? = null
    /**
     * Dismissed in onPause when set.
     */
    var reviewSheet: BottomSheetDialog? = null
    /**
     * Null until onViewCreated registers it, so reading pickImageLauncher before then throws.
     */
    private var pickerLauncher: ActivityResultLauncher<Array<String>>? = null
    lateinit var binding: SettingBinding
    lateinit var adapter: VaultFileAdapter
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * When true, onPause keeps the current selection instead of clearing it, so a selection
     * survives a pause while an action is in progress.
     */
    var actionPending = false
    /**
     * onImageClicked compares its size with adapter.selectedIndex to decide whether the select-all
     * box is ticked.
     */
    var images = ArrayList<DocumentItem>()
    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity rather
     * than recreated with this screen.
     */
    val viewModel: FilesViewModel by activityViewModels()
    val pendingItems = ArrayList<DocumentItem>()

    fun hideShimmer() {
        // Stops the animation before hiding so the shimmer does not keep animating while it is
        // invisible.
        binding.shimmerForList.stopShimmer()
        UiUtils.hide(binding.shimmerForList)
    }

    /**
     * Hides the grid and disables select-all, so a selection cannot start while the list is
     * loading.
     */
    fun showShimmer() {
        UiUtils.show(binding.shimmerForList)
        binding.shimmerForList.startShimmer()
        UiUtils.hide(binding.mediaRecyclerView)
        UiUtils.disable(binding.toolbar.selectAllCheckBox)
    }

    fun showUnlockedDialog() {
        // Logs the event even when no activity is attached and no dialog is built.
        AnalyticsLogger.logEvent("photos_vault_screen", "photos_unlocked_success")
        val activity = activity
        if (activity != null) {
            val dialogBinding = UnlockedDialogLayoutBinding.inflate(layoutInflater)
            val dialog = Dialog(activity, 2132083859)
            val window = DialogHelper.setContent(dialog, dialogBinding.root, false)
            if (window != null) {
                DialogHelper.setWindowBackground(0, window)
            }
            // The dialog is shown only while the fragment is visible and attached, but it is
            // stored in either case so onPause or the cancel button can dismiss it.
            if (isVisible && !isDetached) {
                dialog.show()
            }
            unlockDialog = dialog
            // Clearing AdStateHolder.unlockSuccess keeps onViewCreated from showing this dialog
            // again on the next view creation.
            UiUtils.onClick(dialogBinding.cancelUnlockBox) {
                AnalyticsLogger.logEvent("photos_vault_screen", "photos_unlocked_viewed")
                AdStateHolder.unlockSuccess = false
                unlockDialog?.dismiss()
                unlockDialog = null
            }
        }
    }

    // Switches between the selection action panel and the add button
    fun handleSelectionActions(selectionMode: Boolean) {
        // In selection mode the action panel replaces the add button and the toolbar icon changes;
        // leaving selection mode reverses all three.
        if (selectionMode) {
            UiUtils.show(binding.actionPanel)
            UiUtils.hide(binding.addButton)
            binding.toolbar.iconView.setImageResource(2131230865)
        } else {
            UiUtils.hide(binding.actionPanel)
            UiUtils.show(binding.addButton)
            binding.toolbar.iconView.setImageResource(2131231056)
        }
    }

    /**
     * The title is a string resource followed by the selected count in parentheses, so three
     * selected items end the title with "(3)".
     */
    fun updateCount() {
        binding.toolbar.title.text =
            "${getString(2132017677)} (${adapter.selectedIndex})"
    }

    /**
     * On failure the whole ad container is hidden, not just the loading view.
     */
    override fun onNativeAdFailed() {
        UiUtils.hide(binding.adContainer.root)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so nothing is attached until the fragment adds the returned
        // root.
        val view = layoutInflater.inflate(2131558509, null, false)
        // Views are bound by hand; a missing one fails with its resource name
        var missingId = 2131361855
        // Each lookup sets missingId first, so if one returns null the exception names the first
        // absent view, and a binding is built only when every view is found.
        val actionPanel = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361855)
        if (actionPanel != null) {
            missingId = 2131361911
            val bannerAdView = ViewBindings.findChildViewById<View>(view, 2131361911)
            if (bannerAdView != null) {
                val bannerAd = AdContainerBinding.bind(bannerAdView)
                missingId = 2131361925
                // This view is only checked for presence; it is not passed into SettingBinding.
                if (ViewBindings.findChildViewById<ImageView>(view, 2131361925) != null) {
                    missingId = 2131361926
                    val addImages = ViewBindings.findChildViewById<FrameLayout>(view, 2131361926)
                    if (addImages != null) {
                        missingId = 2131361994
                        val btnDelete = ViewBindings.findChildViewById<MaterialButton>(view, 2131361994)
                        if (btnDelete != null) {
                            missingId = 2131362011
                            val btnShare = ViewBindings.findChildViewById<MaterialButton>(view, 2131362011)
                            if (btnShare != null) {
                                missingId = 2131362016
                                val btnUnlock = ViewBindings.findChildViewById<MaterialButton>(view, 2131362016)
                                if (btnUnlock != null) {
                                    missingId = 2131362382
                                    val mediaRecyclerView =
                                        ViewBindings.findChildViewById<RecyclerView>(view, 2131362382)
                                    if (mediaRecyclerView != null) {
                                        missingId = 2131362436
                                        val noDataLayout =
                                            ViewBindings.findChildViewById<LinearLayout>(view, 2131362436)
                                        if (noDataLayout != null) {
                                            missingId = 2131362583
                                            val shimmerForList =
                                                ViewBindings.findChildViewById<ShimmerFrameLayout>(view, 2131362583)
                                            if (shimmerForList != null) {
                                                missingId = 2131362584
                                                val shimmerRecycler =
                                                    ViewBindings.findChildViewById<RecyclerView>(view, 2131362584)
                                                if (shimmerRecycler != null) {
                                                    missingId = 2131362690
                                                    val actionBarView =
                                                        ViewBindings.findChildViewById<View>(view, 2131362690)
                                                    if (actionBarView != null) {
                                                        val actionBar = ToolbarBinding.bind(actionBarView)
                                                        // The inflated root must be a ConstraintLayout, or
                                                        // this cast throws.
                                                        binding = SettingBinding(
                                                            view as ConstraintLayout, actionPanel, bannerAd,
                                                            addImages, btnDelete, btnShare, btnUnlock,
                                                            mediaRecyclerView, noDataLayout, shimmerForList,
                                                            shimmerRecycler, actionBar
                                                        )
                                                        return binding.root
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
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onNativeAdLoaded(ad: NativeAd?) {
        UiUtils.hide(binding.adContainer.loadingAd)
        // An ad is populated only into an empty native container, so a container that already
        // holds an ad view is left as it is.
        if (binding.adContainer.admobNativeContainer.childCount == 0) {
            NativeAdManager.populateAdView(
                requireContext(),
                ad,
                binding.adContainer.parentNativeContainer,
                binding.adContainer.admobNativeContainer,
                "vault_images"
            )
        }
    }

    override fun onPause() {
        // The isInitialized guard stops remove from touching the lateinit callback before onResume
        // has assigned it.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        unlockDialog?.dismiss()
        reviewSheet?.dismiss()
        // The selection is cleared on pause unless an action is pending.
        if (isSelectionMode() && !actionPending) clearSelection()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Interstitials are re-enabled on every resume.
        InterstitialManager.adsEnabled = true
        // A fresh callback is created on each resume because onPause removes the previous one, so
        // only a resumed screen intercepts back presses.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AnalyticsLogger.logEvent("photos_vault_screen", "photos_back_btn_clicked")
                if (isSelectionMode()) {
                    clearSelection()
                } else {
                    // Disabling itself before re-dispatching makes the dispatcher pass the press
                    // to the next callback instead of back into this one.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is also dropped when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logEvent("photos_vault_screen", "photos_vault_screen_created")
        // Registers this screen as the activity's navHostFragment.
        MainActivity.instance?.navHostFragment = this
        val mainActivity = activity
        if (mainActivity != null) {
            // Online with native ads enabled, the ad is loaded when none is loading or cached, and
            // a cached vaultImagesAd is shown directly. While a load is in progress with nothing
            // cached, nothing happens here. Offline or with ads disabled, the spinner is hidden
            // and whatever vaultImagesAd holds is passed to populateAdView.
            if (UiUtils.isNetworkAvailable(mainActivity) && AdsConfig.nativeAdsEnabled) {
                if (!NativeAdManager.isLoading && NativeAdManager.vaultImagesAd == null) {
                    // Reserve the native ad's height while it loads
                    try {
                        val adView = LayoutInflater.from(mainActivity).inflate(2131558580, null)
                        // Measuring with UNSPECIFIED specs gives the ad layout's natural height
                        // without a parent view.
                        adView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )

                        val height = adView.measuredHeight
                        binding.adContainer.loadingAd.layoutParams =
                            binding.adContainer.loadingAd.layoutParams.apply {
                                this.height = height
                            }
                    } catch (_: Exception) {
                        // If inflating or measuring throws, a dimension resource supplies the
                        // fallback height.
                        val defaultHeight = resources.getDimensionPixelSize(2131165210)
                        binding.adContainer.loadingAd.layoutParams =
                            binding.adContainer.loadingAd.layoutParams.apply {
                                this.height = defaultHeight
                            }
                    }

                    NativeAdManager.loadNativeAd(
                        {},
                        binding.adContainer.admobNativeContainer,
                        binding.adContainer.parentNativeContainer,
                        mainActivity,
                        "vault_images",
                        "ca-app-pub-0000000000000000/0000000000"
                    )
                } else if (NativeAdManager.vaultImagesAd != null) {
                    UiUtils.hide(binding.adContainer.loadingAd)
                    NativeAdManager.populateAdView(
                        mainActivity,
                        NativeAdManager.vaultImagesAd,
                        binding.adContainer.parentNativeContainer,
                        binding.adContainer.admobNativeContainer,
                        "vault_images"
                    )
                }
            } else {
                UiUtils.hide(binding.adContainer.loadingAd)
                NativeAdManager.populateAdView(
                    mainActivity,
                    NativeAdManager.vaultImagesAd,
                    binding.adContainer.parentNativeContainer,
                    binding.adContainer.admobNativeContainer,
                    "vault_images"
                )
            }
        }

        // Select-all is shown here but stays disabled by showShimmer until the list loads.
        UiUtils.show(binding.toolbar.selectAllCheckBox)
        binding.toolbar.title.text = getString(2132017633)

        UiUtils.onClick(binding.toolbar.backArea) {
            if (isSelectionMode()) {
                clearSelection()
            } else {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        // Clicking select-all always enters selection mode, even when unchecking. Checked with 12
        // files, selectedIndex becomes 12. Unchecked, it becomes 0 while the action panel stays
        // shown.
        binding.toolbar.selectAllCheckBox.setOnClickListener {
            val checked = binding.toolbar.selectAllCheckBox.isChecked
            adapter.selectionMode = true
            adapter.files.forEach { it.isSelected = checked }
            adapter.selectedIndex = if (checked) adapter.files.size else 0
            adapter.notifyDataSetChanged()
            handleSelectionActions(true)
            updateCount()
        }

        val hostActivity = activity
        if (hostActivity != null) {
            // Placeholder rows for the shimmer, based on the screen height
            val rowHeight = hostActivity.resources.getDimensionPixelSize(2131165773)
            // Placeholder count is the screen height divided by the row height, truncated, times 3
            // minus 3. For a 2400 px screen and 200 px rows that is 12 rows, giving 33
            // placeholders.
            binding.shimmerRecyclerView.adapter = ShimmerPlaceholderAdapter(
                (hostActivity.resources.displayMetrics.heightPixels.toFloat() / rowHeight).toInt() * 3 - 3,
                "photos"
            )
            // Every method that reads adapter needs this line to have run; before that, the
            // lateinit property throws.
            adapter = VaultFileAdapter(hostActivity, this)
            // A layout manager already set by the layout is kept; otherwise a three-column
            // vertical staggered grid is used.
            val layoutManager = binding.mediaRecyclerView.layoutManager
                ?: StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            binding.mediaRecyclerView.layoutManager = layoutManager
            binding.mediaRecyclerView.adapter = adapter
            loadImages()
        }

        UiUtils.onClick(binding.addButton) {
            AnalyticsLogger.logEvent("photos_vault_screen", "photos_import_btn_clicked")
            // The add handler is invoked inside a lambda so the import event is logged first; the
            // other three buttons get their handler instances directly.
            VelriTixClickHandler(this, 11)()
        }
        UiUtils.onClick(binding.btnDelete, VelriTixClickHandler(this, 12))
        UiUtils.onClick(binding.btnUnlock, VelriTixClickHandler(this, 13))
        UiUtils.onClick(binding.btnShare, VelriTixClickHandler(this, 14))
        // unlockSuccess stays true until the unlock dialog's cancel button clears it, so each view
        // creation shows the dialog until then.
        if (AdStateHolder.unlockSuccess && activity != null) {
            showUnlockedDialog()
        }
        // The picked images go to VaultPickResultHandler kind 9 (confirm, then the add flow).
        pickerLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), VaultPickResultHandler(this, 9))
    }

    fun loadImages() {
        // The shimmer is shown before collecting starts. Collection runs in lifecycleScope, so it
        // stops when the fragment is destroyed.
        showShimmer()
        lifecycleScope.launch {
            // The locked images flow fills the grid (or shows the empty view) on every change;
            // VelriTixUpdater hands the same list to images and the adapter.
            VelriTixCollector(this@VelriTixScreen).collect()
        }
    }

    // Unselect all images on back pressed or close button
    fun clearSelection() {
        // Every flag, the counter and the mode are reset together so selectedIndex stays
        // consistent with the items; the full notify redraws every checkmark.
        adapter.selectionMode = false
        for (item in adapter.files) {
            item.isSelected = false
        }
        adapter.selectedIndex = 0
        adapter.notifyDataSetChanged()
        handleSelectionActions(false)
        binding.toolbar.selectAllCheckBox.isChecked = false
        // Restores the plain title that updateCount replaced with a count.
        binding.toolbar.title.text = getString(2132017633)
    }

    fun isSelectionMode(): Boolean {
        // Selection state is read from the adapter, so the screen and the adapter cannot disagree
        // about it.
        return adapter.selectionMode
    }

    fun onImageClicked(item: DocumentItem) {
        // Syncs the action panel with the adapter's mode before deciding whether to navigate or
        // update the count.
        handleSelectionActions(isSelectionMode())

        // The bundle marks the image as coming from the locked vault with fromLocked set to true.
        val bundle = bundleOf(
            "imageUrl" to item.imageUrl,
            "imageName" to item.imageName,
            "imageDate" to item.imageDate,
            "fromLocked" to true
        )
        // Outside selection mode the item opens with the bundle when the UiUtils.isCurrentDestination check passes.
        // Otherwise only the count is refreshed.
        if (!isSelectionMode() && UiUtils.isCurrentDestination(this, 2131362345)) {
            UiUtils.navigate(this, 2131361892, bundle, null)
        } else updateCount()

        // Select-all is ticked only when every loaded image is selected, so 5 of 5 ticks it and 4
        // of 5 does not.
        binding.toolbar.selectAllCheckBox.isChecked = adapter.selectedIndex == images.size
        // Deselecting the last selected item leaves selection mode through clearSelection.
        if (adapter.getSelectedFiles().isEmpty()) {
            clearSelection()
            if (adapter.selectedIndex == 0) {
                adapter.selectionMode = false
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun dismissDialog(dialog: Dialog?) {
        // Dismissal, leaving selection and the reload run on the main thread, so this may be
        // called from any thread. It does not run once the fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            dialog?.dismiss()
            // After an action the selection is dropped and the list is reloaded from scratch, with
            // the shimmer showing again.
            clearSelection()
            loadImages()
        }
    }

    // The name the app/velritix/ui helpers and VaultPickResultHandler use for the launcher above.
    val pickImageLauncher: ActivityResultLauncher<Array<String>>
        get() = pickerLauncher!!

    // The "images added" dialog after an add: okay and add more go through the interstitial to
    // ImageActionHandler 1 (review sheet) and 2 (picker again).
    fun showAddedDialog() {
        // Logs the event even when no activity is attached.
        AnalyticsLogger.logEvent("photos_vault_screen", "photos_added_to_vault")
        // Returns without building a dialog when the fragment is not attached to an activity.
        val act = activity ?: return
        val addedBinding = AddedFilesDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(act, 2132083859)
        val window = DialogHelper.setContent(dialog, addedBinding.root, false)
        if (window != null) {
            DialogHelper.setWindowBackground(0, window)
        }
        // Shown only while the fragment is visible and attached, matching the unlock dialog.
        if (isVisible && !isDetached) dialog.show()
        // Stored in unlockDialog so onPause dismisses this dialog as well.
        unlockDialog = dialog
        UiUtils.onClick(addedBinding.okayButton) {
            // Both buttons go through InterstitialManager.loadOrDisplay, which receives the
            // ImageActionHandler to run.
            InterstitialManager.loadOrDisplay(act, true, ImageActionHandler(this, 1))
        }
        UiUtils.onClick(addedBinding.addMoreButton) {
            InterstitialManager.loadOrDisplay(act, true, ImageActionHandler(this, 2))
        }
    }
}
