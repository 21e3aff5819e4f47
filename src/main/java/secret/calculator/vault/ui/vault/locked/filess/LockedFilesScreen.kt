/*
 * Shows the vault's locked documents as a list with a selection mode, loading them through a
 * coroutine collector while a shimmer placeholder stands in. onViewCreated wires the toolbar, the
 * adapter and the add, unlock, export and delete buttons, each of which hands off to
 * LockedFilesActionHandler; picked documents go to VaultPickResultHandler. Selection state lives
 * in the adapter (selectionMode, selectedIndex and each item's isSelected), and resetSelection,
 * updateActionPanel and updateSelectionTitle keep the toolbar and action panel in step with it.
 * The back-press callback is added in onResume and removed in onPause, and pausing also dismisses
 * open dialogs and clears selection unless isUnlockPending is set.
 */
package secret.calculator.vault.ui.vault.locked.filess

import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.DialogHelper
import app.media.preview.InjectedFragment
import com.bumptech.glide.UiUtils
import databinding.DocumentsDialogBinding
import databinding.LockedDocumentsBinding
import app.vault.files.VaultFileAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DocumentItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.R
import placeholders.PlaceholderAdapter as ShimmerListAdapter
import app.ads.AdStateHolder
import app.vault.files2.FilesViewModel
import app.vault.lockedfiles.DismissDialogCoroutine
import app.vault.lockedfiles.LockedFilesActionHandler
import app.vault.lockedfiles.LockedFilesCollector
import app.vault.picker.VaultPickResultHandler

class LockedFilesScreen : InjectedFragment(3) {

    /**
     * Set in onCreateView, so anything reading it must run after that.
     */
    lateinit var binding: LockedDocumentsBinding
    /**
     * Assigned in onViewCreated only when the fragment has an activity; the selection and button
     * code reads it afterwards.
     */
    lateinit var adapter: VaultFileAdapter

    /**
     * A new callback is built on every resume, so this reference lets onPause take the previous
     * one off instead of stacking another.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Holds the dialog even when it was not shown, so onPause and the OK button can still dismiss
     * it.
     */
    @JvmField var successDialog: Dialog? = null

    var reviewSheet: BottomSheetDialog? = null

    var lockedFiles = ArrayList<DocumentItem>()
    val pendingFiles = ArrayList<DocumentItem>()
    /**
     * While true, onPause keeps the current selection instead of resetting it.
     */
    var isUnlockPending = false

    /**
     * Registered in onViewCreated because the Activity Result API requires registration before the
     * fragment is started.
     */
    lateinit var pickFilesLauncher: ActivityResultLauncher<Array<String>>

    val viewModel: FilesViewModel by activityViewModels()

    companion object {

        // Only stops and hides the shimmer; it does not show mediaRecyclerView or re-enable the
        // select-all checkbox that showShimmerLoading hid and disabled.
        @JvmStatic
        fun LockedFilesScreen.hideShimmerLoading() {
            binding.shimmerForList.stopShimmer()
            UiUtils.hide(binding.shimmerForList)
        }
    }

    fun showDialogAsync(dialog: Dialog?) {
        // Closes the dialog, leaves selection and reloads, on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            (DismissDialogCoroutine(dialog, this@LockedFilesScreen, null) as (Any?, Any?) -> Any?).invoke(this, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and no parent, so the root is not
        // attached to container here.
        binding = LockedDocumentsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPause() {
        backPressedCallback?.let { it.isEnabled = false; it.remove() }
        successDialog?.dismiss()
        reviewSheet?.dismiss()
        val isSelectionActive = isSelectionMode()
        // Selection is dropped on pause unless an unlock is pending.
        if (isSelectionActive && !isUnlockPending) {
            resetSelection()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        InterstitialManager.adsEnabled = true

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isSelectionMode()) {
                    resetSelection()
                } else {
                    // Disabling itself first lets the re-dispatched press reach the next handler
                    // or the activity default instead of returning here.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        backPressedCallback = callback
        // Bound to viewLifecycleOwner, so it is also removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.logEvent("files_vault_screen", "files_vault_screen_created")
        UiUtils.show(binding.toolbar.selectAllCheckBox)
        binding.toolbar.title.text = getString(R.string.vault)
        UiUtils.onClick(binding.toolbar.backArea) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.toolbar.selectAllCheckBox.setOnClickListener {
            val isChecked = binding.toolbar.selectAllCheckBox.isChecked
            // selectedIndex works as the selected count shown in the title: with 5 files, checking
            // sets 5 and the title ends in "(5)", unchecking sets 0.
            adapter.selectedIndex = if (isChecked) {
                adapter.files.size
            } else {
                0
            }
            adapter.files.forEach {
                it.isSelected = isChecked
            }
            // Selection mode stays on even after unchecking, so the panel remains with a count of
            // 0 until resetSelection runs.
            adapter.selectionMode = true
            adapter.notifyDataSetChanged()
            updateActionPanel(true)
            updateSelectionTitle()

        }

        val context = activity
        if (context != null) {
            val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.list_item_height)
            // number of placeholder rows shown while the list loads
            val shimmerCount =
                (context.resources.displayMetrics.heightPixels.toFloat() / dimensionPixelSize).toInt() * 3 - 3
            // Screen height over row height, truncated, times three, minus three: a 1920 pixel
            // screen with 160 pixel rows gives 12 * 3 - 3 = 33 rows.
            binding.placeholderList.adapter = ShimmerListAdapter(shimmerCount, "files")

            adapter = VaultFileAdapter(context, this)
            binding.mediaRecyclerView.layoutManager =
                binding.mediaRecyclerView.layoutManager ?: LinearLayoutManager(context)
            binding.mediaRecyclerView.adapter = adapter
            // Loading starts after the adapter is attached, because the collector fills it.
            loadFiles()
        }

        // The add button acts without any selection.
        UiUtils.onClick(binding.addButton, LockedFilesActionHandler(this, 6))
        UiUtils.onClick(binding.unlockButton) {
            // Unlock, export and delete each ignore taps when no file is selected and act only
            // while attached to an activity.
            val selectedFiles = adapter.files.filter { it.isSelected }
            if (selectedFiles.isNotEmpty()) {
                activity?.let {
                    LockedFilesActionHandler(this, 8)()
                }
            }
        }
        UiUtils.onClick(binding.exportButton) {
            val selectedFiles = adapter.files.filter { it.isSelected }
            if (selectedFiles.isNotEmpty()) {
                activity?.let {
                    LockedFilesActionHandler(this, 12)()
                }
            }
        }
        UiUtils.onClick(binding.deleteButton) {
            val selectedFiles = adapter.files.filter { it.isSelected }
            if (selectedFiles.isNotEmpty()) {
                activity?.let {
                    LockedFilesActionHandler(this, 11)()
                }
            }
        }

        // The flag is read once when the view is created.
        if (AdStateHolder.unlockSuccess) {
            if (activity != null) {
                showUnlockedDialog()
            }
        }

        pickFilesLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), VaultPickResultHandler(this, 8))
    }

    fun loadFiles() {
        // The shimmer goes up before collection begins.
        showShimmerLoading()
        lifecycleScope.launch {
            // The locked files flow fills the list (or shows the empty view) on every change.
            LockedFilesCollector(this@LockedFilesScreen).collect()
        }
    }

    fun showUnlockedDialog() {
        AnalyticsLogger.logEvent("files_vault_screen", "files_unlocked_success")
        val context = activity ?: return
        val dialogBinding = DocumentsDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(context, R.style.FullWidthDialog)

        val window = DialogHelper.setContent(dialog, dialogBinding.root, false)
        if (window != null) {
            DialogHelper.setWindowBackground(0, window)
        }

        // Shown only when visible and attached, but stored in successDialog either way.
        if (isVisible && !isDetached) {
            dialog.show()
        }
        successDialog = dialog

        dialogBinding.messageText.text = getString(R.string.folder_unlocked_success)
        UiUtils.onClick(dialogBinding.okButton) {
            successDialog?.dismiss()
        }
    }

    /**
     * Hides the list and disables select-all while the placeholder runs.
     */
    fun showShimmerLoading() {
        UiUtils.show(binding.shimmerForList)
        binding.shimmerForList.startShimmer()
        UiUtils.hide(binding.mediaRecyclerView)
        UiUtils.disable(binding.toolbar.selectAllCheckBox)
    }

    /**
     * true gives the selection look (action panel shown, add button hidden, cross icon); false
     * restores the normal look.
     */
    fun updateActionPanel(show: Boolean) {
        if (show) {
            UiUtils.show(binding.actionPanel)
            UiUtils.hide(binding.addButton)
            binding.toolbar.iconView.setImageResource(R.drawable.vault_cross)
        } else {
            UiUtils.hide(binding.actionPanel)
            UiUtils.show(binding.addButton)
            binding.toolbar.iconView.setImageResource(R.drawable.vault_options)
        }
    }

    fun updateSelectionTitle() {
        // With 3 selected, the title is the folder_selected string followed by " (3)".
        binding.toolbar.title.text = buildString {
            append(getString(R.string.folder_selected))
            append(" (")
            append(adapter.selectedIndex)
            append(")")
        }
    }

    /**
     * Clears selection in the adapter and the toolbar, and the title returns to the vault string.
     */
    fun resetSelection() {
        adapter.selectionMode = false
        adapter.files.forEach { it.isSelected = false }
        adapter.selectedIndex = 0
        adapter.notifyDataSetChanged()

        updateActionPanel(false)
        binding.toolbar.selectAllCheckBox.isChecked = false
        binding.toolbar.title.text = getString(R.string.vault)
    }

    /**
     * Read by onPause and by the back callback to decide between clearing selection and leaving.
     */
    fun isSelectionMode() = adapter.selectionMode
}
