/*
 * A fragment screen that lists vault documents and lets the user select, add and act on them.
 * onCreateView builds the binding by looking up each required child view, and onViewCreated wires
 * the toolbar, buttons, list adapter and file-picker launcher, then starts loading. Selection
 * state lives in the adapter, and clearSelection resets it together with the action panel and the
 * toolbar. onResume registers a back callback and onPause removes it and closes any open dialog.
 * After an add, unlock or delete, handler objects call back into the three methods at the end,
 * which close the progress dialog, reset selection and either reload the list or open a follow-up
 * dialog.
 */
package secret.calculator.vault.ui.vault.locked.documents

import app.analytics.AnalyticsLogger

import app.ads.AdStateHolder

import androidx.viewbinding.ViewBindings as ViewFinder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.ScreenBackCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.DialogHelper

import com.bumptech.glide.UiUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton

import widgets.ToolbarBinding

import databinding.DocumentsDialogBinding
import databinding.LockedDocumentsBinding

import app.ads.InterstitialManager
import app.media.preview.InjectedFragment
import app.vault.files.VaultFileAdapter
import app.vault.picker.VaultPickResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.bottomsheet.BottomSheetDialog
import documents.DocumentsActionHandler as ClickListener
import actions.DialogDisplayer
import v5.collectDocumentsFlow
import app.vault.files2.FilesViewModel

import placeholders.PlaceholderAdapter

import listeners.ClickDismissListener
import databinding.AddedFilesDialogBinding
import kotlinx.coroutines.delay
import model.DocumentItem
import v5.LockedDocumentsResultHandler

/**
 * Handler objects are given `this`, so the binding, the adapter and the current dialog are kept as
 * fields they can reach.
 */
class LockedDocumentsScreen : InjectedFragment(2) {

    /**
     * The view model is scoped to the host activity, so it is shared with that activity and
     * outlives this fragment.
     */
    val viewModel: FilesViewModel by activityViewModels()
    lateinit var binding: LockedDocumentsBinding
    lateinit var adapter: VaultFileAdapter
    var documentItems = ArrayList<DocumentItem>()

    lateinit var backPressedCallback: ScreenBackCallback
    var reviewSheet: BottomSheetDialog? = null

    lateinit var pickFilesLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Holds whichever dialog was opened last (the unlocked or the added dialog), so that onPause
     * and confirmUnlock can close it.
     */
    var unlockDialog: Dialog? = null
    var isDetachedFromUi = false
    val selectedItems = ArrayList<DocumentItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated through the fragment's own layoutInflater with no parent, so the
        // container and inflater parameters are not used.
        val view = layoutInflater.inflate(2131558507, null, false)
        // id of the first required child view that is missing, reported in the error below
        var missingId = 2131361855
        // Each lookup sets missingId before it runs, so if it returns null the error names exactly
        // that view.
        val actionPanel = ViewFinder.findChildViewById(view, 2131361855) as ConstraintLayout?
        if (actionPanel != null) {
            missingId = 2131361924
            val addFiles = ViewFinder.findChildViewById(view, 2131361924) as MaterialButton?
            if (addFiles != null) {
                missingId = 2131361994
                val button1 = ViewFinder.findChildViewById(view, 2131361994) as MaterialButton?
                if (button1 != null) {
                    missingId = 2131362011
                    val button2 = ViewFinder.findChildViewById(view, 2131362011) as MaterialButton?
                    if (button2 != null) {
                        missingId = 2131362016
                        val button3 = ViewFinder.findChildViewById(view, 2131362016) as MaterialButton?
                        if (button3 != null) {
                            missingId = 2131362382
                            val mediaRecyclerView = ViewFinder.findChildViewById(view, 2131362382) as RecyclerView?
                            if (mediaRecyclerView != null) {
                                missingId = 2131362436
                                val linearLayout = ViewFinder.findChildViewById(view, 2131362436) as LinearLayout?
                                if (linearLayout != null) {
                                    missingId = 2131362583
                                    val shimmerForList =
                                        ViewFinder.findChildViewById(view, 2131362583) as ShimmerFrameLayout?
                                    if (shimmerForList != null) {
                                        missingId = 2131362584
                                        val categoryRecyclerView =
                                            ViewFinder.findChildViewById(view, 2131362584) as RecyclerView?
                                        if (categoryRecyclerView != null) {
                                            missingId = 2131362690
                                            // The toolbar is found as a plain View and then
                                            // wrapped by ToolbarBinding.bind, which gives access
                                            // to its own child views.
                                            val toolbarView = ViewFinder.findChildViewById<View>(view, 2131362690)
                                            if (toolbarView != null) {
                                                val toolbar = ToolbarBinding.bind(toolbarView)
                                                // The cast assumes the inflated root is a
                                                // ConstraintLayout and throws ClassCastException if
                                                // it is not.
                                                val root = view as ConstraintLayout
                                                binding = LockedDocumentsBinding(
                                                    root, actionPanel, addFiles, button1,
                                                    button2, button3, mediaRecyclerView, linearLayout,
                                                    shimmerForList, categoryRecyclerView, toolbar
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
        // This is reached only when one of the nested lookups returned null, and getResourceName
        // turns the id into its entry name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onPause() {
        // The isInitialized check stops access to the lateinit callback from throwing if none has
        // been assigned yet.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        unlockDialog?.dismiss()
        reviewSheet?.dismiss()
        // isSelectionMode reads the adapter, which is assigned in onViewCreated only when an
        // activity was present, and selection is kept when isDetachedFromUi is set.
        if (isSelectionMode() && !isDetachedFromUi) {
            clearSelection()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        InterstitialManager.adsEnabled = true
        // A new callback is made on each resume because onPause removed the old one, and tying it
        // to viewLifecycleOwner also drops it when the view is destroyed.
        backPressedCallback = ScreenBackCallback(this, 14)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logEvent("docs_vault_screen", "docs_vault_screen_created")
        UiUtils.show(binding.toolbar.selectAllCheckBox)
        binding.toolbar.title.setText(getString(2132017315))
        UiUtils.onClick(binding.toolbar.backArea, ClickListener(this, 6))
        binding.toolbar.selectAllCheckBox.setOnClickListener(ClickDismissListener(this, 7))

        val context = getActivity()
        if (context != null) {
            // The placeholder count comes from screen height divided by this dimension, truncated,
            // times three, minus three. For example, 2100 / 200 = 10.5 gives 10, so 10 * 3 - 3 =
            // 27.
            val dimensionPixelSize = context.resources.getDimensionPixelSize(2131165773)
            val spanCount = (context.resources.displayMetrics.heightPixels.toFloat() / dimensionPixelSize)
                .toInt() * 3 - 3
            binding.placeholderList.setAdapter(PlaceholderAdapter(spanCount, "documents"))
            adapter = VaultFileAdapter(context, this)
            // An existing layout manager, such as one set from the layout file, is kept, and a
            // vertical LinearLayoutManager is used only if none was set.
            binding.mediaRecyclerView.setLayoutManager(
                binding.mediaRecyclerView.layoutManager ?: LinearLayoutManager(context)
            )
            binding.mediaRecyclerView.setAdapter(adapter)
            // Loading starts only inside this branch, so with no activity the adapter stays
            // uninitialized and the list is never loaded.
            loadDocuments()
        }
        UiUtils.onClick(binding.addButton, ClickListener(this, 10))
        UiUtils.onClick(binding.button1, ClickListener(this, 11))
        UiUtils.onClick(binding.button3, ClickListener(this, 12))
        UiUtils.onClick(binding.button2, ClickListener(this, 13))
        if (AdStateHolder.unlockSuccess && getActivity() != null) {
            showUnlockedDialog()
        }
        // Registration happens during onViewCreated, before the fragment is STARTED, which the
        // Activity Result API requires. Launching pickFilesLauncher before this line would throw
        // because it is lateinit.
        pickFilesLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), VaultPickResultHandler(this, 7))
    }

    fun loadDocuments() {
        showLoadingShimmer()
        // The shimmer stays visible and the list hidden until hideLoadingShimmer is called. The
        // coroutine is tied to the fragment's lifecycle, not to the view's.
        this.lifecycleScope.launch { collectDocumentsFlow() }
    }

    fun clearSelection() {
        adapter.selectionMode = false
        // Every item's flag is cleared, and selectedIndex is reset to 0 because
        // updateSelectionTitle shows it as the selection count. notifyDataSetChanged then redraws
        // all rows.
        for (docItem in adapter.files) {
            docItem.isSelected = false
        }
        adapter.selectedIndex = 0
        adapter.notifyDataSetChanged()
        setActionPanelVisible(false)
        binding.toolbar.selectAllCheckBox.setChecked(false)
        binding.toolbar.title.setText(getString(2132017315))
    }

    fun isSelectionMode(): Boolean {
        return adapter.selectionMode
    }

    fun launchWithDialog(dialog: Dialog?) {
        // DialogDisplayer receives the dialog and this screen, and it runs as the coroutine body
        // on the main thread.
        this.lifecycleScope.launch(Dispatchers.Main, block = DialogDisplayer(dialog, this))
    }

    fun showLoadingShimmer() {
        UiUtils.show(binding.shimmerForList)
        binding.shimmerForList.startShimmer()
        UiUtils.hide(binding.mediaRecyclerView)
        // Select-all is disabled while loading, and neither this method nor hideLoadingShimmer
        // enables it again.
        UiUtils.disable(binding.toolbar.selectAllCheckBox)
    }

    fun hideLoadingShimmer() {
        binding.shimmerForList.stopShimmer()
        UiUtils.hide(binding.shimmerForList)
    }

    fun showUnlockedDialog() {
        AnalyticsLogger.logEvent("docs_vault_screen", "docs_unlocked_success")
        // The analytics event above is logged even when there is no activity and no dialog gets
        // shown.
        val context = getActivity() ?: return
        val dialogBinding = DocumentsDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(context, 2132083859)
        val window = DialogHelper.setContent(dialog, dialogBinding.root, false)
        if (window != null) {
            DialogHelper.setWindowBackground(0, window)
        }
        // The dialog is shown only while the fragment is visible and attached, but it is stored
        // either way so that a later dismiss can reach it.
        if (isVisible && !isDetached) {
            dialog.show()
        }
        unlockDialog = dialog
        dialogBinding.messageText.setText(getString(2132017678))
        UiUtils.onClick(dialogBinding.okButton, ClickListener(this, 14))
    }

    fun setActionPanelVisible(isVisible: Boolean) {
        if (isVisible) {
            UiUtils.show(binding.actionPanel)
            UiUtils.hide(binding.addButton)
            // The action panel and the add button swap places, so exactly one of them is visible
            // after each call, and the toolbar icon changes with them.
            binding.toolbar.iconView.setImageResource(2131230865)
        } else {
            UiUtils.hide(binding.actionPanel)
            UiUtils.show(binding.addButton)
            binding.toolbar.iconView.setImageResource(2131231056)
        }
    }

    fun updateSelectionTitle() {
        // For example, a selectedIndex of 3 makes the title the string followed by " (3)".
        binding.toolbar.title.setText(
            getString(2132017677) + " (" + adapter.selectedIndex + ")"
        )
    }

    // After a delete (LockedDocumentsResultHandler 0): closes the progress dialog, leaves
    // selection and reloads.
    fun confirmUnlock(screen: LockedDocumentsScreen) {
        screen.unlockDialog?.dismiss()
        screen.clearSelection()
        screen.loadDocuments()
    }

    // After an add (LockedDocumentsDismissHandler 0): a second later the progress dialog closes
    // and the "documents added" dialog opens; okay and add more go through the interstitial to
    // LockedDocumentsResultHandler 2 (review sheet) and 1 (picker again).
    suspend fun onUnlockDismissed(dialog: Dialog?, screen: LockedDocumentsScreen) {
        // delay suspends the coroutine. If it is cancelled during the wait, nothing below runs and
        // the progress dialog stays open.
        delay(1000L)
        dialog?.dismiss()
        screen.clearSelection()
        AnalyticsLogger.logEvent("docs_vault_screen", "docs_added_to_vault")
        // Selection is already cleared at this point, but without an activity the added dialog is
        // never built.
        val act = screen.activity ?: return
        val addedBinding = AddedFilesDialogBinding.inflate(screen.layoutInflater)
        val addedDialog = Dialog(act, 2132083859)
        val window = DialogHelper.setContent(addedDialog, addedBinding.root, false)
        if (window != null) {
            DialogHelper.setWindowBackground(0, window)
        }
        if (screen.isVisible && !screen.isDetached) addedDialog.show()
        // This replaces the stored reference, so onPause and confirmUnlock now close the added
        // dialog rather than the progress dialog.
        screen.unlockDialog = addedDialog
        UiUtils.onClick(addedBinding.okayButton) {
            // Both buttons pass the activity and true to loadOrDisplay, and they differ only in
            // the handler code, 2 or 1, that runs afterwards.
            InterstitialManager.loadOrDisplay(act, true, LockedDocumentsResultHandler(screen, 2))
        }
        UiUtils.onClick(addedBinding.addMoreButton) {
            InterstitialManager.loadOrDisplay(act, true, LockedDocumentsResultHandler(screen, 1))
        }
    }

    // After an unlock (LockedDocumentsDismissHandler 1): a second later the progress dialog
    // closes and the "unlocked" dialog opens.
    suspend fun onLockDismissed(dialog: Dialog?, screen: LockedDocumentsScreen) {
        delay(1000L)
        dialog?.dismiss()
        screen.clearSelection()
        // showUnlockedDialog logs its own event and stores its dialog in unlockDialog, replacing
        // the progress dialog that was just dismissed.
        screen.showUnlockedDialog()
    }
}
