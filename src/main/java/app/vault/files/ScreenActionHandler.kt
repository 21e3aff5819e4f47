/*
 * Runs one audio-vault screen action chosen by kind, so each button or callback gets a
 * zero-argument handler bound to the screen. Delete (11, then 0), unlock (13, then 15) and the
 * kind 2 path share one shape: a confirmation dialog where needed, then a bottom progress dialog,
 * an IO coroutine that mirrors viewModel.processedCountState into its title, a view-model call
 * whose ResponseHandler continues the chain, and a DismissHandler that cancels that coroutine.
 * screen.unlockedDialog holds the one current dialog, and each step dismisses the previous dialog
 * before replacing it. resetSuppressed is set while an operation runs and cleared again by
 * DismissHandler.
 */
package app.vault.files

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.DialogHelper
import com.bumptech.glide.UiUtils
import databinding.AllNotesBinding
import databinding.ConfirmDialogBinding
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import app.ads.AdStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import secret.calculator.vault.R
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import java.io.File

/**
 * kind selects the branch; kind 16, the delete dialog's cancel, and any other unlisted value fall
 * to the last branch, which only dismisses unlockedDialog.
 */
class ScreenActionHandler(val screen: LockedAudiosScreen, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> with(screen) {
                // Closes the delete confirmation opened by kind 11 before the progress dialog
                // takes its place in unlockedDialog.
                unlockedDialog?.dismiss()
                activity?.let { activity ->
                    val unlockBinding = AllNotesBinding.inflate(layoutInflater)
                    val unlockedDialog = Dialog(activity, R.style.CustomAlertDialogTheme).apply {
                        DialogHelper.setContent(this, unlockBinding.root, false)?.let { DialogHelper.setWindowBackground(0, it) }
                        window?.attributes?.apply {
                            gravity = Gravity.BOTTOM
                            // With bottom gravity, y lifts the dialog 50 pixels above the bottom
                            // edge; assigning the attributes back to the window is what applies
                            // the change.
                            y = 50
                            window?.attributes = this
                        }
                        // The dialog is shown only while the screen is visible and attached, but
                        // it is still stored and wired up even when it is not shown.
                        if (isVisible && !isDetached) this.show()
                    }
                    this.unlockedDialog = unlockedDialog

                    val clrText = getString(R.string.title_7)
                    unlockBinding.titleText.text = clrText
                    val clrDesc = getString(R.string.hint_4)
                    unlockBinding.messageText.text = clrDesc
                    unlockBinding.titleText.setTextColor(Color.RED)

                    // Stays true until DismissHandler clears it when this dialog closes.
                    resetSuppressed = true

                    // The total is read once, before deletion starts, so later selection changes
                    // do not alter the percentage base.
                    val totalAudios = adapter.selectedCount
                    // Counts are collected off the main thread and each update switches to Main to
                    // touch views; the job runs until DismissHandler cancels it. Example:
                    // totalAudios 8 and current 3 give 3 * 100 / 8 = 37 by integer division, shown
                    // as 37%.
                    val progressJob = lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.processedCountState.collect { current ->
                            withContext(Dispatchers.Main) {
                                // A zero total would divide by zero, so the percentage shows 0
                                // instead.
                                val percent = if (totalAudios > 0) (current * 100 / totalAudios).toString() else "0"
                                val percentText = percent + "%"
                                unlockBinding.titleText.text = percentText
                                val hintText = getString(R.string.hint_4)
                                unlockBinding.messageText.text = hintText
                            }
                        }
                    }

                    // The chain continues in ResponseHandler kind 0, then ResultHandler kind 0,
                    // which calls onDeleteFinished on success.
                    viewModel.deleteFiles(adapter.selectedItems(), ResponseHandler(this@with, 0))

                    // Cancel maps to kind 3; dismissing the dialog there also fires the
                    // DismissHandler attached below.
                    UiUtils.onClick(unlockBinding.cancelButton, ScreenActionHandler(this@with, 3))

                    // Any later dismissal of this dialog cancels progressJob and clears
                    // resetSuppressed.
                    this.unlockedDialog?.setOnDismissListener(DismissHandler(this@with, progressJob, 0))
                }
            }
            1 -> with(screen) {
                unlockedDialog?.dismiss()
            }
            2 -> with(screen) {
                unlockedDialog?.dismiss()
                activity?.let { activity ->
                    val unlockBinding = AllNotesBinding.inflate(layoutInflater)
                    val unlockedDialog = Dialog(activity, R.style.CustomAlertDialogTheme).apply {
                        DialogHelper.setContent(this, unlockBinding.root, false)?.let { DialogHelper.setWindowBackground(0, it) }
                        window?.attributes?.apply {
                            gravity = Gravity.BOTTOM
                            y = 50
                            window?.attributes = this
                        }
                        if (isVisible && !isDetached) show()
                    }
                    this.unlockedDialog = unlockedDialog

                    unlockBinding.titleText.text = getString(R.string.unlocking)
                    unlockBinding.messageText.text = getString(R.string.please_wait_while_we_unlock_your_original_files)
                    resetSuppressed = true

                    // The total comes from audioList, not the adapter selection, and is only
                    // compared with the count below.
                    val totalAudios = audioList.size
                    val progressJob = lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.processedCountState.collect { current ->
                            withContext(Dispatchers.Main) {
                                // The title is refreshed only on every tenth count and on the last
                                // one; with 25 items it updates at 10, 20 and 25, and at 0 if that
                                // count is emitted.
                                if (current % 10 == 0 || current == totalAudios) {
                                    unlockBinding.titleText.text = "${getString(R.string.unlocking)} $current"
                                }
                            }
                        }
                    }

                    // Passes true, unlike kind 15's false, and continues in ResponseHandler kind
                    // 1, which updates the audios list and then calls onAddFinished through
                    // BooleanResultHandler kind 0.
                    viewModel.processFilesForSecureVault(audioList, "audios", true, ResponseHandler(this@with, 1))

                    // Cancel maps to kind 4, which clears the primary flag rather than the pending
                    // one.
                    UiUtils.onClick(unlockBinding.cancelButton, ScreenActionHandler(this@with, 4))

                    this.unlockedDialog?.setOnDismissListener(DismissHandler(this@with, progressJob, 1))
                }
            }
            3 -> with(screen) {
                // Cancel during delete: dismissing the dialog cancels the progress coroutine
                // through its DismissHandler, then the selection is cleared, the loading state
                // shown and the view model's pending flag cleared.
                unlockedDialog?.dismiss()
                clearSelection()
                showLoadingState()
                viewModel.clearPendingFlag()
            }
            // Same steps as kind 3 but clears the primary flag; kind 6 repeats them for the unlock
            // progress dialog.
            4 -> with(screen) {
                unlockedDialog?.dismiss()
                clearSelection()
                showLoadingState()
                viewModel.clearPrimaryFlag()
            }
            5 -> with(screen) {
                // Back first leaves selection mode, and only falls through to UiUtils.navigateUp when no
                // selection is active.
                if (isSelectionMode()) clearSelection() else UiUtils.navigateUp(this)
            }
            6 -> with(screen) {
                unlockedDialog?.dismiss()
                clearSelection()
                showLoadingState()
                viewModel.clearPrimaryFlag()
            }
            7 -> with(screen) {
                // isAdShowing is reset before the list reloads.
                AdStateHolder.isAdShowing = false
                loadAudios()
                unlockedDialog?.dismiss()
            }
            8 -> screen.reviewSheet?.dismiss()
            9 -> with(screen) {
                reviewSheet?.dismiss()
                // The store listing opens only while the screen is attached to an activity.
                this@with.activity?.let { UiUtils.openStoreListing(it) }
            }
            10 -> with(screen) {
                AnalyticsLogger.logEvent("audios_vault_screen", "add_audios_clicked")
                // Marks the external launch and turns interstitials off before the picker opens;
                // audioList is emptied so the picked set starts fresh.
                AdStateHolder.launchedExternalActivity = true
                audioList.clear()
                InterstitialManager.adsEnabled = false
                activityLauncher?.launch(arrayOf("audio/*"))
            }
            11 -> with(screen) {
                AnalyticsLogger.logEvent("audios_vault_screen", "delete_audios_clicked")

                // With nothing selected only a toast is shown and no dialog is created.
                if (adapter.selectedItems().isNotEmpty()) {
                    val dialogBinding = ConfirmDialogBinding.inflateDelete(layoutInflater)
                    val alertDialog =
                        Dialog(requireContext(), R.style.CustomAlertDialogTheme).apply {
                            DialogHelper.setContent(this, dialogBinding.root, true)?.let { DialogHelper.setWindowBackground(0, it) }
                            if (isVisible && !this@with.isDetached) {
                                show()
                            }
                        }
                    // Stored even when not shown, so kind 0 and the last branch can dismiss it.
                    unlockedDialog = alertDialog
                    dialogBinding.titleText.text = getString(R.string.header_7)
                    dialogBinding.messageText.text = getString(R.string.warning_4)

                    // Cancel button
                    UiUtils.onClick(dialogBinding.cancelButton, ScreenActionHandler(this, 16))
                    // Confirm button
                    UiUtils.onClick(dialogBinding.confirmButton, ScreenActionHandler(this, 0))
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.warning_5),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            12 -> with(screen) {
                AnalyticsLogger.logEvent("audios_vault_screen", "share_audios_clicked")

                if (adapter.selectedItems().isNotEmpty()) {
                    // Sharing needs a live activity as context; with none, nothing happens.
                    val context: Context? = activity
                    if (context != null) {
                        val selectedItems = adapter.selectedItems()
                        AdStateHolder.launchedExternalActivity = true
                        InterstitialManager.adsEnabled = false
                        try {
                            if (selectedItems.isNotEmpty()) {
                                val uris = ArrayList<Uri>()
                                for (item in selectedItems) {
                                    try {
                                        // Each file is mapped to a content URI under the
                                        // packageName + ".provider" authority; a file that cannot
                                        // be mapped is logged and left out rather than stopping
                                        // the share.
                                        val uri = FileProvider.getUriForFile(
                                            context, context.packageName + ".provider",
                                            File(item.path.toString())
                                        )
                                        uris.add(uri)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // If no URI could be made, no chooser opens.
                                if (uris.isNotEmpty()) {
                                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                        type = "*/*"
                                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                                        // Grants the receiving apps read access to the content
                                        // URIs, which they could not open otherwise.
                                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    }
                                    context.startActivity(
                                        Intent.createChooser(
                                            shareIntent,
                                            "Share Files"
                                        )
                                    )
                                }
                            }
                        } catch (_: Exception) {
                            // If building or starting the chooser throws, the external-launch mark
                            // is reset so the screen is not left marked as having launched one.
                            AdStateHolder.launchedExternalActivity = false
                        }
                    }
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.warning_5),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            13 -> with(screen) {
                AnalyticsLogger.logEvent("audios_vault_screen", "unlock_audios_clicked")

                if (adapter.selectedItems().isNotEmpty()) {
                    // Same confirm flow as kind 11, with cancel as kind 14 and confirm as kind 15.
                    val dialogBinding = ConfirmDialogBinding.inflateUnlock(layoutInflater)
                    val alertDialog =
                        Dialog(requireContext(), R.style.CustomAlertDialogTheme).apply {
                            DialogHelper.setContent(this, dialogBinding.root, true)?.let { DialogHelper.setWindowBackground(0, it) }
                            if (isVisible && !this@with.isDetached) {
                                show()
                            }
                        }
                    unlockedDialog = alertDialog

                    dialogBinding.titleText.text = getString(R.string.header_6)
                    dialogBinding.messageText.text = getString(R.string.warning_2)

                    // Cancel button
                    UiUtils.onClick(dialogBinding.cancelButton, ScreenActionHandler(this, 14))
                    // Confirm button
                    UiUtils.onClick(dialogBinding.confirmButton, ScreenActionHandler(this, 15))
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.warning_5),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            14 -> { // Dialog cancel (unlock)
                screen.unlockedDialog?.dismiss()
            }
            15 -> with(screen) { // Dialog confirm (unlock)
                // Closes the confirmation from kind 13 before the progress dialog takes its place.
                unlockedDialog?.dismiss()
                activity?.let { activity ->
                    val unlockBinding = AllNotesBinding.inflate(layoutInflater)
                    val unlockedDialog = Dialog(activity, R.style.CustomAlertDialogTheme).apply {
                        DialogHelper.setContent(this, unlockBinding.root, false)?.let { DialogHelper.setWindowBackground(0, it) }
                        window?.attributes?.apply {
                            gravity = Gravity.BOTTOM
                            y = 50
                            window?.attributes = this
                        }
                        if (isVisible && !isDetached) show()
                    }
                    this.unlockedDialog = unlockedDialog

                    unlockBinding.titleText.text = getString(R.string.title_9)
                    unlockBinding.messageText.text = getString(R.string.warning_14)
                    resetSuppressed = true

                    val totalAudios = adapter.selectedCount
                    val progressJob = lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.processedCountState.collect { current ->
                            withContext(Dispatchers.Main) {
                                // Example: 5 selected and current 2 give 2 * 100 / 5 = 40, so the
                                // title shows the title_9 text followed by 40 %.
                                val percent = if (totalAudios > 0) (current * 100 / totalAudios).toString() else "0"
                                unlockBinding.titleText.text = "${getString(R.string.title_9)} $percent %"
                            }
                        }
                    }

                    // Passes false and the adapter selection, continuing in ResponseHandler's last
                    // branch, which hands the items to ItemsResultHandler.
                    viewModel.processFilesForSecureVault(adapter.selectedItems(), "audios", false, ResponseHandler(this@with, 2))

                    UiUtils.onClick(unlockBinding.cancelButton, ScreenActionHandler(this@with, 6))

                    // As in kind 0, closing this dialog cancels the count collection and clears
                    // resetSuppressed.
                    this.unlockedDialog?.setOnDismissListener(DismissHandler(this@with, progressJob, 2))
                }
            }
            else -> { // Dialog cancel (delete)
                screen.unlockedDialog?.dismiss()
            }
        }
    }

}
