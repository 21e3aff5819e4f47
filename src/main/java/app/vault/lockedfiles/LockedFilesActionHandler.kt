/*
 * Callback with no arguments whose kind picks one of the locked-files screen's UI actions: confirm
 * prompts, a document picker, sharing, back handling, and long operations shown in a bottom
 * progress dialog. All dialogs share screen.successDialog: each branch dismisses the current one
 * before storing its own, and later handlers dismiss whatever is stored there. Confirm prompts
 * (kinds 8 and 11) create new handlers for their buttons, so one action chains into another.
 * Progress branches set screen.isUnlockPending, start a ticker and call the view model with a
 * LockedFilesResultHandler. They also wire a cancel handler and a JobCancelOnDismissListener.
 */
package app.vault.lockedfiles

import app.ads.AdStateHolder
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.Button
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiUtils
import databinding.AllNotesBinding
import databinding.ConfirmDialogBinding
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import java.io.File

class LockedFilesActionHandler(
    val screen: LockedFilesScreen,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> screen.successDialog?.dismiss()
            // Kind 1 processes screen.pendingFiles. It dismisses the old dialog, builds and shows
            // a progress dialog, and starts the ticker. It then calls processFilesForSecureVault
            // with the flag true.
            1 -> {
                screen.successDialog?.dismiss()
                // With no activity attached the branch stops here, after the old dialog has
                // already been dismissed.
                val safeActivity = screen.activity ?: return
                val progressBinding = AllNotesBinding.inflate(screen.layoutInflater)

                val progressDialog = Dialog(safeActivity, 2132083859)
                androidx.work.DialogHelper.setContent(progressDialog, progressBinding.root, false)?.let { androidx.work.DialogHelper.setWindowBackground(0, it) }
                // Places the dialog at the bottom of the screen with a y offset of 50. Assigning
                // the attributes back to the window is what applies the change.
                progressDialog.window?.attributes?.apply {
                    gravity = Gravity.BOTTOM
                    y = 50
                    progressDialog.window?.attributes = this
                }
                // The dialog is shown only while the fragment is visible and attached. It is
                // stored in successDialog either way, so a later dismiss still reaches it.
                if (screen.isVisible && !screen.isDetached) progressDialog.show()
                screen.successDialog = progressDialog
                progressBinding.titleText.text = screen.getString(2132017451)
                progressBinding.messageText.text = screen.getString(2132017452)
                // This must be true before the ticker launches, or its while condition fails on
                // the first check and no percentage ever appears.
                screen.isUnlockPending = true
                val pending = screen.pendingFiles
                val total = pending.size
                // Advances the shown percentage until the operation finishes, capped at 98%
                val progressJob = screen.lifecycleScope.launch(Dispatchers.IO) {
                    // On tick n, counting from 0, the shown value is min(n+1, 98). With a 25 ms
                    // delay the bar reaches 98 after 97 ticks, roughly 2.4 seconds. It stays there
                    // until isUnlockPending clears or the job is cancelled.
                    var percent = 1
                    while (isActive && screen.isUnlockPending) {
                        val shownPercent = if (percent > 98) 98 else percent
                        // The loop runs on the IO dispatcher, so view writes are posted to the UI
                        // thread. With no activity the write is skipped, but counting continues.
                        screen.activity?.runOnUiThread {
                            val percentText = "$shownPercent%"; progressBinding.titleText.text = percentText; progressBinding.progressBar.progress = shownPercent
                        }
                        delay(25); percent++
                    }
                }
                // The outcome arrives in LockedFilesResultHandler kind 0, which hands the returned
                // list to updateFileList.
                screen.viewModel.processFilesForSecureVault(pending, "files", true, LockedFilesResultHandler(screen, 0))
                // The cancel button maps to kind 4. Its dismiss fires the listener set below,
                // which stops the ticker.
                UiUtils.onClick(progressBinding.cancelButton as Button, LockedFilesActionHandler(screen, 4))
                // The listener is attached through successDialog, so it must come after the
                // assignment above. It fires on any dismissal, whether from cancel or from a
                // result handler.
                screen.successDialog?.setOnDismissListener(JobCancelOnDismissListener(screen, progressJob, 0))
            }
            2 -> screen.successDialog?.dismiss()
            // Kind 3 repeats kind 1's progress flow for the adapter's selected files instead. It
            // passes the flag false, reports to result kind 2 and maps cancel to kind 7.
            3 -> {
                screen.successDialog?.dismiss()
                val safeActivity = screen.activity ?: return
                val progressBinding = AllNotesBinding.inflate(screen.layoutInflater)

                val progressDialog = Dialog(safeActivity, 2132083859)
                androidx.work.DialogHelper.setContent(progressDialog, progressBinding.root, false)?.let { androidx.work.DialogHelper.setWindowBackground(0, it) }

                progressDialog.window?.attributes?.apply {
                    gravity = Gravity.BOTTOM
                    y = 50
                    progressDialog.window?.attributes = this
                }

                if (screen.isVisible && !screen.isDetached) {
                    progressDialog.show()
                }

                screen.successDialog = progressDialog

                progressBinding.titleText.text = screen.getString(2132017722)
                progressBinding.messageText.text = screen.getString(2132017723)

                screen.isUnlockPending = true

                val selectedIndex = screen.adapter.selectedIndex
                // Advances the shown percentage until the operation finishes, capped at 98%
                val progressJob = screen.lifecycleScope.launch(Dispatchers.IO) {
                    var progress = 1
                    while (isActive && screen.isUnlockPending) {
                        // Unlike kind 1, the counter itself is clamped, so it moves 98, 99, 98 and
                        // the shown value never exceeds 98.
                        if (progress > 98) progress = 98
                        val currentProgress = progress
                        screen.activity?.runOnUiThread {
                            progressBinding.titleText.text = "$currentProgress%"
                            progressBinding.progressBar.progress = currentProgress
                        }
                        delay(25)
                        progress++
                    }
                }

                screen.viewModel.processFilesForSecureVault(
                    screen.adapter.getSelectedFiles(),
                    "files",
                    false,
                    LockedFilesResultHandler(screen, 2)
                )

                UiUtils.onClick(progressBinding.cancelButton as Button, LockedFilesActionHandler(screen, 7))
                screen.successDialog?.setOnDismissListener(JobCancelOnDismissListener(screen, progressJob, 2))
            }
            // Kinds 4, 5 and 7 serve as cancel buttons for the progress flows. Each dismisses the
            // dialog, which triggers its job-cancel listener, then resets the selection, shows the
            // shimmer and clears a view model flag. Kinds 4 and 7 clear the primary flag, and kind
            // 5 clears the pending flag.
            4 -> {
                screen.successDialog?.dismiss()
                screen.resetSelection()
                screen.showShimmerLoading()
                screen.viewModel.clearPrimaryFlag()
            }
            5 -> {
                screen.successDialog?.dismiss()
                screen.resetSelection()
                screen.showShimmerLoading()
                screen.viewModel.clearPendingFlag()
            }
            // Kind 6 logs the tap, sets launchedExternalActivity, turns off
            // InterstitialManager.adsEnabled and empties pendingFiles, all before the picker
            // launches.
            6 -> {
                AnalyticsLogger.logEvent("files_vault_screen", "add_files_clicked")
                AdStateHolder.launchedExternalActivity = true
                screen.pendingFiles.clear()
                InterstitialManager.adsEnabled = false
                // Only these MIME types go to pickFilesLauncher: archives, package and Java
                // archive files, JSON, XML, disc images, torrent files and TrueType or OpenType
                // fonts.
                val mimeTypes = arrayOf(
                    "application/zip", "application/x-rar-compressed", "application/x-7z-compressed",
                    "application/vnd.android.package-archive", "application/java-archive", "application/json",
                    "application/xml", "application/x-iso9660-image", "application/x-bittorrent", "font/ttf", "font/otf"
                )
                screen.pickFilesLauncher.launch(mimeTypes)
            }
            7 -> {
                screen.successDialog?.dismiss()
                screen.resetSelection()
                screen.showShimmerLoading()
                screen.viewModel.clearPrimaryFlag()
            }
            // Kind 8 builds the delete prompt only when something is selected, and otherwise shows
            // a toast. positiveButton maps to kind 15, which only dismisses. negativeButton maps
            // to kind 16, which reaches the else branch and runs the deletion.
            8 -> {
                AnalyticsLogger.logEvent("files_vault_screen", "delete_files_clicked")
                if (screen.adapter.getSelectedFiles().isNotEmpty()) {
                    val dialogBinding = ConfirmDialogBinding.inflateDelete(screen.layoutInflater)
                    val dialog = Dialog(screen.requireContext(), 2132083859)
                    androidx.work.DialogHelper.setContent(dialog, dialogBinding.root, true)?.let { androidx.work.DialogHelper.setWindowBackground(0, it) }
                    if (screen.isVisible && !screen.isDetached) dialog.show()
                    // Stored in successDialog so that kinds 15 and 16 dismiss this prompt before
                    // acting.
                    screen.successDialog = dialog
                    dialogBinding.titleText.text = screen.getString(2132017296)
                    dialogBinding.messageText.text = screen.getString(2132017216)
                    UiUtils.onClick(dialogBinding.positiveButton, LockedFilesActionHandler(screen, 15))
                    UiUtils.onClick(dialogBinding.negativeButton, LockedFilesActionHandler(screen, 16))
                } else {
                    Toast.makeText(screen.requireContext(), screen.getString(2132017577), Toast.LENGTH_SHORT).show()
                }
            }
            // Kinds 9 and 10 serve the sheet built by ReviewPromptHandler kind 1. Kind 9 only
            // closes it, and kind 10 also passes the activity to UiUtils.openStoreListing.
            9 -> screen.reviewSheet?.dismiss()
            10 -> {
                screen.reviewSheet?.dismiss()
                screen.activity?.let { UiUtils.openStoreListing(it) }
            }
            // Kind 11 mirrors kind 8. positiveButton maps to kind 2, which only dismisses, and
            // negativeButton maps to kind 3, which runs processFilesForSecureVault on the
            // selection.
            11 -> {
                AnalyticsLogger.logEvent("files_vault_screen", "unlock_files_clicked")
                if (screen.adapter.getSelectedFiles().isNotEmpty()) {
                    val dialogBinding = ConfirmDialogBinding.inflateUnlock(screen.layoutInflater)
                    val dialog = Dialog(screen.requireContext(), 2132083859)
                    androidx.work.DialogHelper.setContent(dialog, dialogBinding.root, true)?.let { androidx.work.DialogHelper.setWindowBackground(0, it) }
                    if (screen.isVisible && !screen.isDetached) dialog.show()
                    screen.successDialog = dialog
                    dialogBinding.titleText.text = screen.getString(2132017710)
                    dialogBinding.messageText.text = screen.getString(2132017225)
                    UiUtils.onClick(dialogBinding.positiveButton, LockedFilesActionHandler(screen, 2))
                    UiUtils.onClick(dialogBinding.negativeButton, LockedFilesActionHandler(screen, 3))
                } else {
                    Toast.makeText(screen.requireContext(), screen.getString(2132017577), Toast.LENGTH_SHORT).show()
                }
            }
            12 -> {
                AnalyticsLogger.logEvent(
                    "files_vault_screen", "share_files_clicked"
                )
                if (screen.adapter.getSelectedFiles().isNotEmpty()) {
                    val safeActivity = screen.activity ?: return
                    // Share the selected files through the system chooser
                    val selectedFiles = screen.adapter.getSelectedFiles()
                    // The ad flags are set before any URI work. The outer catch resets only
                    // launchedExternalActivity when a later step throws.
                    AdStateHolder.launchedExternalActivity = true
                    InterstitialManager.adsEnabled = false
                    try {
                        if (selectedFiles.isNotEmpty()) {
                            val uris = ArrayList<Uri>()
                            for (fileItem in selectedFiles) {
                                // Each file becomes a content URI under the authority packageName
                                // + ".provider". A file FileProvider rejects, such as one outside
                                // its configured paths, is logged and skipped, so the rest are
                                // still shared.
                                try {
                                    val uri = FileProvider.getUriForFile(safeActivity, safeActivity.packageName + ".provider", File(fileItem.path.toString()))
                                    uris.add(uri)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // If every file was skipped, no chooser opens and both ad flags keep
                            // the values set above.
                            if (uris.isNotEmpty()) {
                                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                    type = "*/*"
                                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                safeActivity.startActivity(Intent.createChooser(shareIntent, "Share Files"))
                            }
                        }
                    } catch (e: Exception) {
                        AdStateHolder.launchedExternalActivity = false
                    }
                } else {
                    Toast.makeText(screen.requireContext(), screen.getString(2132017577), Toast.LENGTH_SHORT).show()
                }
            }
            // Kind 13 clears AdStateHolder.unlockSuccess and reloads the list before dismissing
            // the dialog.
            13 -> {
                AdStateHolder.unlockSuccess = false
                screen.loadFiles()
                screen.successDialog?.dismiss()
            }
            14 -> {
                // Back leaves selection mode first; only outside selection mode does UiUtils.navigateUp run.
                if (screen.isSelectionMode()) screen.resetSelection() else UiUtils.navigateUp(screen)
            }
            15 -> screen.successDialog?.dismiss()
            else -> {
                screen.successDialog?.dismiss()
                val safeActivity = screen.activity ?: return
                val progressBinding = AllNotesBinding.inflate(screen.layoutInflater)

                val progressDialog = Dialog(safeActivity, 2132083859)
                androidx.work.DialogHelper.setContent(progressDialog, progressBinding.root, false)?.let { androidx.work.DialogHelper.setWindowBackground(0, it) }

                progressDialog.window?.attributes?.apply {
                    gravity = Gravity.BOTTOM
                    y = 50
                    progressDialog.window?.attributes = this
                }

                if (screen.isVisible && !screen.isDetached) {
                    progressDialog.show()
                }

                screen.successDialog = progressDialog

                val titleText = progressBinding.titleText
                titleText.text = screen.getString(2132017303)
                progressBinding.messageText.text = screen.getString(2132017304)
                titleText.setTextColor(Color.RED)

                screen.isUnlockPending = true

                val currentIndex = screen.adapter.selectedIndex
                // Advances the shown percentage until the operation finishes, capped at 98%
                val progressJob = screen.lifecycleScope.launch(Dispatchers.IO) {
                    var percentage = 1
                    while (isActive && screen.isUnlockPending) {
                        if (percentage > 98) percentage = 98
                        val currentPercentage = percentage
                        val progressText = "$currentPercentage%"
                        screen.activity?.runOnUiThread {
                            titleText.text = progressText
                            progressBinding.progressBar.progress = currentPercentage
                        }
                        delay(25)
                        percentage++
                    }
                }

                // The outcome goes to LockedFilesResultHandler kind 1, which passes the returned
                // list to removeFilesFromList.
                screen.viewModel.deleteFiles(
                    screen.adapter.getSelectedFiles(),
                    LockedFilesResultHandler(screen, 1)
                )

                UiUtils.onClick(progressBinding.cancelButton as Button, LockedFilesActionHandler(screen, 5))

                screen.successDialog?.setOnDismissListener(JobCancelOnDismissListener(screen, progressJob, 1))
            }
        }
    }
}
