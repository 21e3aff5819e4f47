/*
 * Runs the click and dialog actions of the locked videos screen from one invoke, selected by the
 * action code. Buttons are wired by creating new instances with other codes, so the codes form
 * chains: 12 opens an unlock confirm whose confirm runs 2, 11 opens a delete confirm whose confirm
 * runs 15, and 0 processes the screen's mediaList. Actions 0, 2 and 15 each put a progress dialog
 * into unlockDialog, set isProcessInProgress, start an IO job running observeProgress, and pass
 * the files to the view model with a CydeLinResponseHandler. Each of them also attaches a
 * CydeLinDismissListener that cancels that job. unlockDialog holds whichever dialog is current.
 */
package cydelin

import app.ads.AdStateHolder
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import databinding.ConfirmDialogBinding
import databinding.AllNotesBinding as ProgressDialogBinding
import app.functions.NoArgAction
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen
import java.io.File

// Click and dialog actions of the locked videos screen; [action] selects which one runs.
class CydeLinScreenAction(
    val screen: CydeLinScreen,
    val action: Int
) : NoArgAction {

    override fun invoke() {
        when (action) {
            0 -> {
                // Close the previous dialog first, because screen.unlockDialog is overwritten below
                // and the old dialog would otherwise stay open with no reference to it.
                screen.unlockDialog?.dismiss()
                // Without an attached activity nothing happens: no dialog is built, no flag is set
                // and no files are processed.
                val activity = screen.activity
                if (activity != null) {
                    val binding = ProgressDialogBinding.inflate(screen.layoutInflater)
                    // All five dialogs built in this class use the same theme value.
                    val dialog = Dialog(activity, 2132083859)
                    // Progress dialogs pass false here, while the confirm dialogs of actions 11
                    // and 12 pass true.
                    val window = androidx.work.DialogHelper.setContent(dialog, binding.root, false)
                    if (window != null) {
                        androidx.work.DialogHelper.setWindowBackground(0, window)
                    }
                    // Show the progress dialog near the bottom of the screen.
                    val attributes = dialog.window?.attributes
                    if (attributes != null) {
                        attributes.gravity = Gravity.BOTTOM
                        // With BOTTOM gravity, y is a pixel offset up from the bottom edge, so 50
                        // lifts the dialog slightly.
                        attributes.y = 50
                        // Writing the attributes back is what applies the changed gravity and
                        // offset to the window.
                        dialog.window?.attributes = attributes
                    }
                    // The dialog is shown only while the screen is visible and attached. It is
                    // stored in unlockDialog and wired up either way, so later dismiss calls still
                    // work.
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    screen.unlockDialog = dialog
                    binding.titleText.text = screen.getString(2132017459)
                    binding.messageText.text = screen.getString(2132017460)
                    // Cleared again only by CydeLinDismissListener, so the dialog must be
                    // dismissed for the flag to drop.
                    screen.isProcessInProgress = true
                    // The size is read once, before processing starts, so later changes to
                    // mediaList do not alter the total passed to observeProgress.
                    val list = screen.mediaList
                    val size = list.size
                    // The job reference is kept so the dismiss listener attached below can cancel
                    // it.
                    val job = screen.lifecycleScope.launch(Dispatchers.IO) {
                        screen.observeProgress(binding, size)
                    }
                    // Unlike action 2, this passes true and the whole mediaList instead of the
                    // adapter selection. Its response goes to CydeLinResponseHandler's last
                    // branch, which ends in CydeLinBooleanCallback action 0 on success.
                    screen.viewModel.processFilesForSecureVault(list, "videos", true, CydeLinResponseHandler(screen, 2))
                    // Cancel runs action 6, and the dismiss it performs triggers the listener
                    // attached on the next line.
                    com.bumptech.glide.UiUtils.onClick(binding.cancelButton as Button, CydeLinScreenAction(screen, 6))
                    screen.unlockDialog?.setOnDismissListener(CydeLinDismissListener(screen, job, 2))
                }
            }
            1 -> {
                // Action 12 wires the cancel button of the unlock confirm dialog here, so this
                // only closes it.
                screen.unlockDialog?.dismiss()
            }
            2 -> {
                // Closes the unlock confirm dialog before unlockDialog is replaced by a progress
                // dialog.
                screen.unlockDialog?.dismiss()
                val activity = screen.activity
                if (activity != null) {
                    val binding = ProgressDialogBinding.inflate(screen.layoutInflater)
                    val dialog = Dialog(activity, 2132083859)
                    val window = androidx.work.DialogHelper.setContent(dialog, binding.root, false)
                    if (window != null) {
                        androidx.work.DialogHelper.setWindowBackground(0, window)
                    }
                    val attributes = dialog.window?.attributes
                    if (attributes != null) {
                        attributes.gravity = Gravity.BOTTOM
                        attributes.y = 50
                        dialog.window?.attributes = attributes
                    }
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    screen.unlockDialog = dialog
                    binding.titleText.text = screen.getString(2132017730)
                    binding.messageText.text = screen.getString(2132017731)
                    screen.isProcessInProgress = true
                    // The total comes from selectedCount, while the items passed below come from a
                    // separate getSelectedItems call.
                    val total = screen.adapter.selectedCount
                    val job = screen.lifecycleScope.launch(Dispatchers.IO) {
                        screen.observeProgress(binding, total)
                    }
                    // The response goes to CydeLinResponseHandler branch 0, which on success
                    // updates the list through a MediaUpdateCallback built with the dialog current
                    // at that moment.
                    screen.viewModel.processFilesForSecureVault(
                        screen.adapter.getSelectedItems(), "videos", false,
                        CydeLinResponseHandler(screen, 0)
                    )
                    // Cancel runs action 3, and the dismiss it performs triggers the listener
                    // attached next.
                    com.bumptech.glide.UiUtils.onClick(binding.cancelButton as Button, CydeLinScreenAction(screen, 3))
                    screen.unlockDialog?.setOnDismissListener(CydeLinDismissListener(screen, job, 0))
                }
            }
            3 -> {
                // Actions 3 and 6 run identical steps. The dismiss fires the dialog's
                // CydeLinDismissListener, which cancels the job and clears the flag before the
                // selection is dropped and the primary flag is cleared.
                screen.unlockDialog?.dismiss()
                screen.clearSelection()
                screen.showShimmerLoading()
                screen.viewModel.clearPrimaryFlag()
            }
            4 -> {
                // Cancel for the delete progress dialog. It matches action 3 except that it clears
                // the pending flag instead of the primary one.
                screen.unlockDialog?.dismiss()
                screen.clearSelection()
                screen.showShimmerLoading()
                screen.viewModel.clearPendingFlag()
            }
            // Back handling: the first press leaves selection mode, and only a press outside
            // selection mode reaches UiUtils.navigateUp.
            5 -> {
                if (screen.isSelectionMode()) {
                    screen.clearSelection()
                } else {
                    com.bumptech.glide.UiUtils.navigateUp(screen)
                }
            }
            6 -> {
                screen.unlockDialog?.dismiss()
                screen.clearSelection()
                screen.showShimmerLoading()
                screen.viewModel.clearPrimaryFlag()
            }
            7 -> {
                // unlockSuccess is cleared before the reload, so the reload itself does not mark
                // another refresh.
                AdStateHolder.unlockSuccess = false
                // The dialog is closed only after loadVideos returns.
                screen.loadVideos()
                screen.unlockDialog?.dismiss()
            }
            8 -> {
                screen.reviewSheet?.dismiss()
            }
            9 -> {
                screen.reviewSheet?.dismiss()
                val activity = screen.activity
                if (activity != null) {
                    com.bumptech.glide.UiUtils.openStoreListing(activity)
                }
            }
            10 -> {
                // mediaList is emptied before the picker opens, and action 0 later processes
                // whatever that list holds.
                AnalyticsLogger.logEvent("videos_vault_screen", "add_videos_clicked")
                AdStateHolder.launchedExternalActivity = true
                screen.mediaList.clear()
                InterstitialManager.adsEnabled = false
                screen.pickFilesLauncher.launch(arrayOf("video/*"))
            }
            11 -> {
                AnalyticsLogger.logEvent("videos_vault_screen", "delete_videos_clicked")
                // An empty selection shows a toast instead of a dialog, and actions 12 and 13 use
                // the same check and message.
                if (!screen.adapter.getSelectedItems().isEmpty()) {
                    // The confirm dialog keeps default placement, without the bottom gravity of
                    // the progress dialogs. Cancel runs 14 and confirm runs 15.
                    val binding = ConfirmDialogBinding.inflateDelete(screen.layoutInflater)
                    val dialog = Dialog(screen.requireContext(), 2132083859)
                    val window = androidx.work.DialogHelper.setContent(dialog, binding.root, true)
                    if (window != null) {
                        androidx.work.DialogHelper.setWindowBackground(0, window)
                    }
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    // The dialog is stored even when it was not shown, so actions 14 and 15 can
                    // still dismiss it.
                    screen.unlockDialog = dialog
                    binding.titleText.text = screen.getString(2132017300)
                    binding.messageText.text = screen.getString(2132017218)
                    com.bumptech.glide.UiUtils.onClick(binding.cancelButton, CydeLinScreenAction(screen, 14))
                    com.bumptech.glide.UiUtils.onClick(binding.confirmButton, CydeLinScreenAction(screen, 15))
                } else {
                    val string = screen.getString(2132017593)
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(screen.requireContext(), string, 0).show()
                }
            }
            12 -> {
                AnalyticsLogger.logEvent("videos_vault_screen", "unlock_videos_clicked")
                if (!screen.adapter.getSelectedItems().isEmpty()) {
                    // Unlock confirm: cancel runs action 1 and confirm runs action 2, which starts
                    // the unlock processing.
                    val binding = ConfirmDialogBinding.inflateUnlock(screen.layoutInflater)
                    val dialog = Dialog(screen.requireContext(), 2132083859)
                    val window = androidx.work.DialogHelper.setContent(dialog, binding.root, true)
                    if (window != null) {
                        androidx.work.DialogHelper.setWindowBackground(0, window)
                    }
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    screen.unlockDialog = dialog
                    binding.titleText.text = screen.getString(2132017717)
                    binding.messageText.text = screen.getString(2132017227)
                    com.bumptech.glide.UiUtils.onClick(binding.cancelButton, CydeLinScreenAction(screen, 1))
                    com.bumptech.glide.UiUtils.onClick(binding.confirmButton, CydeLinScreenAction(screen, 2))
                } else {
                    val string = screen.getString(2132017593)
                    Toast.makeText(screen.requireContext(), string, 0).show()
                }
            }
            13 -> {
                AnalyticsLogger.logEvent("videos_vault_screen", "share_videos_clicked")
                if (!screen.adapter.getSelectedItems().isEmpty()) {
                    val activity: Context? = screen.activity
                    if (activity != null) {
                        // The selection is fetched again here instead of reusing the result of the
                        // emptiness check above.
                        val list = screen.adapter.getSelectedItems()
                        // Both flags are set before the chooser starts, even if no file can be
                        // shared; a chooser that fails to start clears the skip-relock flag again.
                        AdStateHolder.launchedExternalActivity = true
                        InterstitialManager.adsEnabled = false
                        // Share the selected videos through the system chooser; failures are ignored.
                        try {
                            if (!list.isEmpty()) {
                                val uris = ArrayList<Uri>()
                                for (item in list) {
                                    try {
                                        // Each path becomes a content URI under the authority
                                        // packageName + ".provider". A file the provider cannot
                                        // map throws, is logged and is skipped, so the remaining
                                        // files are still shared.
                                        uris.add(FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(item.path.toString())))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                if (!uris.isEmpty()) {
                                    val intent = Intent("android.intent.action.SEND_MULTIPLE")
                                    intent.type = "*/*"
                                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
                                    // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the
                                    // receiving app read the content URIs.
                                    intent.addFlags(1)
                                    activity.startActivity(Intent.createChooser(intent, "Share Files"))
                                }
                            }
                        } catch (e: Exception) {
                            // Only the external-activity flag is reset here, and adsEnabled stays
                            // false.
                            AdStateHolder.launchedExternalActivity = false
                        }
                    }
                } else {
                    val string = screen.getString(2132017593)
                    Toast.makeText(screen.requireContext(), string, 0).show()
                }
            }
            14 -> {
                // Action 11 wires the cancel button of the delete confirm dialog here.
                screen.unlockDialog?.dismiss()
            }
            15 -> {
                // Same progress-dialog setup as actions 0 and 2, but with delete texts and a
                // deletion call.
                screen.unlockDialog?.dismiss()
                val activity = screen.activity
                if (activity != null) {
                    val binding = ProgressDialogBinding.inflate(screen.layoutInflater)
                    val dialog = Dialog(activity, 2132083859)
                    val window = androidx.work.DialogHelper.setContent(dialog, binding.root, false)
                    if (window != null) {
                        androidx.work.DialogHelper.setWindowBackground(0, window)
                    }
                    val attributes = dialog.window?.attributes
                    if (attributes != null) {
                        attributes.gravity = Gravity.BOTTOM
                        attributes.y = 50
                        dialog.window?.attributes = attributes
                    }
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    screen.unlockDialog = dialog
                    val title = binding.titleText
                    title.text = screen.getString(2132017309)
                    binding.messageText.text = screen.getString(2132017310)
                    title.setTextColor(-65536)
                    screen.isProcessInProgress = true
                    val total = screen.adapter.selectedCount
                    val job = screen.lifecycleScope.launch(Dispatchers.IO) {
                        screen.observeProgress(binding, total)
                    }
                    // Deletion reports to CydeLinResponseHandler branch 1, which on success
                    // removes the items from the locked list and finishes in CydeLinResultCallback
                    // action 0.
                    screen.viewModel.deleteFiles(
                        screen.adapter.getSelectedItems(),
                        CydeLinResponseHandler(screen, 1)
                    )
                    // Cancel runs action 4, and the dismiss it performs triggers the listener
                    // attached next.
                    com.bumptech.glide.UiUtils.onClick(binding.cancelButton as Button, CydeLinScreenAction(screen, 4))
                    screen.unlockDialog?.setOnDismissListener(CydeLinDismissListener(screen, job, 1))
                }
            }
            else -> {
                // Any code not listed above, including negative ones, only closes the current
                // dialog.
                screen.unlockDialog?.dismiss()
            }
        }
    }
}
