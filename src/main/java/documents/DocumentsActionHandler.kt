/*
 * Runs one action of the locked documents screen, chosen by kind. It also builds the dialogs whose
 * buttons run further actions through new handlers of this class. Delete, unlock and add all
 * follow one shape: showProgress swaps the open dialog for a bottom progress dialog, a coroutine
 * on the IO dispatcher feeds it, the view model does the work and reports a status, and the
 * dialog's dismiss listener stops the feed. The screen's unlockDialog is the one shared slot for
 * whichever dialog is current, so each step dismisses or replaces it in turn.
 */
package documents

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import app.notepad.ui.ScreenActionCallback
import com.bumptech.glide.UiUtils
import databinding.AllNotesBinding
import databinding.ConfirmDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DocumentItem
import secret.calculator.vault.R
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import v5.LockedDocumentsDismissHandler
import v5.LockedDocumentsResultHandler
import v5.collectFilterFilesState
import v5.collectSortFilesState
import java.io.File

/**
 * Click and dialog actions of the locked documents screen (the same routes as the videos screen's
 * CydeLinScreenAction): 6 back, 8/9 review sheet close/rate, 10 add, 11 delete, 12 unlock,
 * 13 share, 14 unlocked OK, 15/16 pick confirm cancel/ok; the dialogs these open use 0/1 (delete
 * confirm), 2/3 (unlock confirm), 4 (add progress cancel), 5 (delete progress cancel) and
 * 7 (unlock progress cancel).
 */
class DocumentsActionHandler(
    val screen: LockedDocumentsScreen,
    val kind: Int,
) : () -> Unit {

    /**
     * Any kind without its own branch, including 16, adds the picked items to the vault.
     */
    override fun invoke() {
        when (kind) {
            // These kinds only close the current dialog: the delete and unlock confirms' cancel
            // buttons and the pick confirm's cancel button.
            0, 2, 15 -> screen.unlockDialog?.dismiss()
            1 -> {
                // showProgress has already dismissed the confirm dialog. A null return means the
                // activity is gone, and then nothing is deleted.
                val binding = showProgress(R.string.delete_from_vault_title, R.string.delete_from_vault_message, 5) ?: return
                binding.titleText.setTextColor(Color.RED)
                // The adapter's selectedIndex is read before the work starts and passed as the
                // total that the progress collector reports against.
                val total = screen.adapter.selectedIndex
                // Captured now so that the callback acts on this progress dialog even if
                // unlockDialog is replaced before the view model answers.
                val dialog = screen.unlockDialog
                // The feed runs in the screen's lifecycle scope, so it also stops when that scope
                // ends.
                val job = screen.lifecycleScope.launch(Dispatchers.IO) { screen.collectFilterFilesState(binding, total) }
                // Set on the progress dialog that showProgress just stored. Dismissing that
                // dialog, by cancel or when the work ends, clears isDetachedFromUi again and
                // cancels the feed.
                screen.unlockDialog?.setOnDismissListener { screen.isDetachedFromUi = false; job.cancel() }
                // A status of "true" or "stopped" goes on to drop the deleted files from the list
                // as documents/locked. Any other status hands the progress dialog to
                // launchWithDialog.
                screen.viewModel.deleteFiles(screen.adapter.getSelectedFiles()) { status, list ->
                    if (status == "true" || status == "stopped") {
                        screen.viewModel.removeFilesFromList(list, "documents", "locked", LockedDocumentsResultHandler(screen, 0))
                    } else {
                        screen.launchWithDialog(dialog)
                    }
                }
            }
            // Unlock follows the delete path with its own texts and cancel kind 7, but passes
            // false to processFilesForSecureVault where the add branch passes true.
            3 -> {
                val binding = showProgress(R.string.unlocking_documents_title, R.string.unlocking_documents_message, 7) ?: return
                val total = screen.adapter.selectedIndex
                val dialog = screen.unlockDialog
                val job = screen.lifecycleScope.launch(Dispatchers.IO) { screen.collectFilterFilesState(binding, total) }
                screen.unlockDialog?.setOnDismissListener { screen.isDetachedFromUi = false; job.cancel() }
                screen.viewModel.processFilesForSecureVault(screen.adapter.getSelectedFiles(), "documents", false) { status, list ->
                    if (status == "true" || status == "stopped") {
                        // On success, the list is updated through a ScreenActionCallback of kind 4
                        // that holds the files and this dialog.
                        screen.viewModel.updateFileList("documents", list, ScreenActionCallback(screen, list, dialog, 4))
                    } else {
                        screen.launchWithDialog(dialog)
                    }
                }
            }
            // Cancelling the add or unlock progress dismisses it, which also runs its dismiss
            // listener. It then leaves selection mode, shows the shimmer and clears the view
            // model's primary flag.
            4, 7 -> {
                screen.unlockDialog?.dismiss()
                screen.clearSelection()
                screen.showLoadingShimmer()
                screen.viewModel.clearPrimaryFlag()
            }
            // Cancelling the delete progress does the same, but clears the pending flag instead.
            5 -> {
                screen.unlockDialog?.dismiss()
                screen.clearSelection()
                screen.showLoadingShimmer()
                screen.viewModel.clearPendingFlag()
            }
            6 -> {
                // Back first leaves selection mode. Only a press made outside selection mode
                // navigates up.
                if (screen.isSelectionMode()) {
                    screen.clearSelection()
                } else {
                    UiUtils.navigateUp(screen)
                }
            }
            8 -> screen.reviewSheet?.dismiss()
            9 -> {
                screen.reviewSheet?.dismiss()
                // Without an attached activity the sheet still closes, but the store listing is
                // not opened.
                val activity = screen.activity ?: return
                UiUtils.openStoreListing(activity)
            }
            10 -> {
                AnalyticsLogger.logEvent("docs_vault_screen", "add_docs_clicked")
                // The same two flags that share sets are set before the picker opens.
                // selectedItems, which the add branch later reads, is emptied first.
                AdStateHolder.launchedExternalActivity = true
                screen.selectedItems.clear()
                InterstitialManager.adsEnabled = false
                screen.pickFilesLauncher.launch(DOCUMENT_TYPES)
            }
            11 -> {
                AnalyticsLogger.logEvent("docs_vault_screen", "delete_docs_clicked")
                // Delete confirm: its cancel button runs kind 0 and its OK button runs kind 1.
                confirm(ConfirmDialogBinding.inflateDelete(screen.layoutInflater), R.string.delete_documents_title, R.string.delete_documents_message, 0, 1)
            }
            12 -> {
                AnalyticsLogger.logEvent("docs_vault_screen", "unlock_docs_clicked")
                // Unlock confirm: its cancel button runs kind 2 and its OK button runs kind 3.
                confirm(ConfirmDialogBinding.inflateUnlock(screen.layoutInflater), R.string.unlock_documents_title, R.string.unlock_documents_message, 2, 3)
            }
            13 -> {
                AnalyticsLogger.logEvent("docs_vault_screen", "share_docs_clicked")
                val selected = screen.adapter.getSelectedFiles()
                // With nothing selected, only a toast shows and neither flag is touched.
                if (selected.isEmpty()) {
                    Toast.makeText(screen.requireContext(), screen.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                    return
                }
                val activity = screen.activity ?: return
                AdStateHolder.launchedExternalActivity = true
                InterstitialManager.adsEnabled = false
                try {
                    val uris = ArrayList<Uri>()
                    for (item in selected) {
                        try {
                            // Each file becomes a content URI under the authority made of the
                            // package name plus ".provider". A file that FileProvider refuses is
                            // logged and skipped, so with three selected and one refused, two are
                            // shared.
                            uris.add(FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(item.path)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // When no URI was built, no chooser opens.
                    if (uris.isNotEmpty()) {
                        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                        // A wildcard type because the selection may mix document formats. The read
                        // grant lets the receiving app open the URIs.
                        intent.type = "*/*"
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        activity.startActivity(Intent.createChooser(intent, "Share Files"))
                    }
                } catch (e: Exception) {
                    // Any failure while building or starting the share resets
                    // launchedExternalActivity.
                    AdStateHolder.launchedExternalActivity = false
                }
            }
            14 -> {
                // After the unlocked notice, the success flag is cleared and the list is reloaded
                // before the notice is dismissed.
                AdStateHolder.unlockSuccess = false
                screen.loadDocuments()
                screen.unlockDialog?.dismiss()
            }
            else -> {
                // For add, the total is the number of picked items. On success, the list is
                // updated through a LockedDocumentsDismissHandler of kind 0 that holds this
                // dialog.
                val binding = showProgress(R.string.add_to_vault_title, R.string.add_to_vault_message, 4) ?: return
                val list = screen.selectedItems
                val total = list.size
                val dialog = screen.unlockDialog
                val job = screen.lifecycleScope.launch(Dispatchers.IO) { screen.collectSortFilesState(binding, total) }
                screen.unlockDialog?.setOnDismissListener { screen.isDetachedFromUi = false; job.cancel() }
                screen.viewModel.processFilesForSecureVault(list, "documents", true) { status, added ->
                    if (status == "true" || status == "stopped") {
                        screen.viewModel.updateFileList("documents", added, LockedDocumentsDismissHandler(0, dialog!!, screen))
                    } else {
                        screen.launchWithDialog(dialog)
                    }
                }
            }
        }
    }

    // Delete / unlock confirm: an empty selection only shows a toast.
    private fun confirm(binding: ConfirmDialogBinding, title: Int, message: Int, cancelKind: Int, okKind: Int) {
        if (screen.adapter.getSelectedFiles().isEmpty()) {
            Toast.makeText(screen.requireContext(), screen.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = Dialog(screen.requireContext(), R.style.ThemeDialog)
        val window = androidx.work.DialogHelper.setContent(dialog, binding.root, true)
        if (window != null) {
            androidx.work.DialogHelper.setWindowBackground(0, window)
        }
        // The dialog is stored in unlockDialog even when the fragment is hidden or detached and
        // the dialog is not shown, so later actions can still dismiss it through that slot.
        if (screen.isVisible && !screen.isDetached) dialog.show()
        screen.unlockDialog = dialog
        binding.titleText.text = screen.getString(title)
        binding.messageText.text = screen.getString(message)
        // Each button gets a fresh handler of the given kind, so pressing it re-enters invoke.
        UiUtils.onClick(binding.cancelButton, DocumentsActionHandler(screen, cancelKind))
        UiUtils.onClick(binding.confirmButton, DocumentsActionHandler(screen, okKind))
    }

    // Replaces the current dialog with the bottom progress dialog; its cancel runs [cancelKind].
    private fun showProgress(title: Int, message: Int, cancelKind: Int): AllNotesBinding? {
        // The previous dialog, usually a confirm, is dismissed first, even when the activity is
        // gone and null is returned.
        screen.unlockDialog?.dismiss()
        val activity = screen.activity ?: return null
        val binding = AllNotesBinding.inflate(screen.layoutInflater)
        val dialog = Dialog(activity, R.style.ThemeDialog)
        val window = androidx.work.DialogHelper.setContent(dialog, binding.root, false)
        if (window != null) {
            androidx.work.DialogHelper.setWindowBackground(0, window)
        }
        // Places the window at the bottom, raised 50 pixels, since under Gravity.BOTTOM the y
        // value is an offset from the bottom edge.
        val attributes = dialog.window?.attributes
        if (attributes != null) {
            attributes.gravity = Gravity.BOTTOM
            attributes.y = 50
            dialog.window?.attributes = attributes
        }
        if (screen.isVisible && !screen.isDetached) dialog.show()
        screen.unlockDialog = dialog
        binding.titleText.text = screen.getString(title)
        binding.messageText.text = screen.getString(message)
        // Stays true while the progress dialog is up, until the caller's dismiss listener clears
        // it.
        screen.isDetachedFromUi = true
        // Only cancel is wired here. The caller adds the dismiss listener and starts the work.
        UiUtils.onClick(binding.cancelButton, DocumentsActionHandler(screen, cancelKind))
        return binding
    }

    /**
     * DOCUMENT_TYPES is the list of MIME types that kind 10 hands to pickFilesLauncher.
     */
    companion object {
        // Document types offered in the picker (as LockedDocumentsResultHandler's add more).
        private val DOCUMENT_TYPES = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "application/rtf",
            "application/vnd.oasis.opendocument.text",
            "application/vnd.oasis.opendocument.spreadsheet",
            "application/vnd.oasis.opendocument.presentation",
            "text/csv"
        )
    }
}
