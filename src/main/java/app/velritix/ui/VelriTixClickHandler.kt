/*
 * Dispatches each action of the image vault screen by the kind it was built with, and builds
 * further instances of itself for the buttons of the dialogs it opens. Kinds 11 to 14 log an event
 * and then open the picker, share the selection or show a confirmation. The confirmations lead to
 * the delete path (1) or the unlock path (16 and any unlisted kind), and kind 3 adds pendingItems.
 * Each path puts a progress dialog in unlockDialog, sets actionPending, animates its title and
 * passes the files to the view model. DismissHandler clears the flag and stops the animation when
 * that dialog closes.
 */
package app.velritix.ui

import app.functions.NoArgAction
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.DialogHelper
import com.bumptech.glide.UiUtils
import databinding.AllNotesBinding
import databinding.ConfirmDialogBinding
import app.analytics.AnalyticsLogger
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import secret.calculator.vault.R
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen
import java.io.File

// Runs the screen action selected by the code it was created with
class VelriTixClickHandler(
    private val screen: VelriTixScreen,
    private val kind: Int
) : NoArgAction {
    override fun invoke() {
        when (kind) {
            // Positive button of the delete confirmation built in kind 12; it only closes that
            // dialog.
            0 -> { screen.unlockDialog?.dismiss() }
            1 -> {
                // Negative button of the delete confirmation; it closes that dialog before a
                // progress dialog takes its place in unlockDialog.
                screen.unlockDialog?.dismiss()
                // With no host activity nothing more happens: no progress dialog and no deletion.
                val hostActivity = screen.activity ?: return
                val progressBinding = AllNotesBinding.inflate(screen.layoutInflater)
                val dialog = Dialog(hostActivity, R.style.ThemeOverlay_Dialog_Unmatched)
                val window = DialogHelper.setContent(dialog, progressBinding.root, false)
                if (window != null) {
                    DialogHelper.setWindowBackground(0, window)
                }
                // Pins the progress dialog to the bottom of the screen, raised 50 pixels from the
                // bottom edge; attributes is assigned back so the window applies the change.
                dialog.window?.apply {
                    val params = attributes
                    params?.let {
                        it.gravity = Gravity.BOTTOM
                        it.y = 50
                        this@apply.attributes = it
                    }
                }
                // The dialog is shown only while the screen is visible and attached, but it is
                // stored in unlockDialog either way, so later dismiss calls and the dismiss
                // listener still reach it.
                if (screen.isVisible && !screen.isDetached) {
                    dialog.show()
                }
                screen.unlockDialog = dialog
                progressBinding.titleText.text = screen.getString(R.string.delete_from_vault_title)
                progressBinding.messageText.text = screen.getString(R.string.delete_from_vault_message)
                progressBinding.titleText.setTextColor(Color.RED)
                // Stays true until DismissHandler resets it when this dialog closes.
                screen.actionPending = true
                // Read once, so the count in the status text does not change while the loop runs.
                val selCount = screen.adapter.selectedIndex
                // The loop never ends by itself. It stops only when the job is cancelled, which
                // DismissHandler does on dismiss, or when lifecycleScope ends. delay and
                // withContext are the points where cancellation takes effect.
                val job = screen.lifecycleScope.launch(Dispatchers.IO) {
                    val messages = listOf(
                        "Removing permissions…",
                        "Deleting ${selCount} Item(s)…",
                        "Finalizing deletion…",
                        "Almost done…",
                        "Wrapping up…"
                    )
                    var idx = 0
                    var dots = 1
                    while (true) {
                        withContext(Dispatchers.Main) {
                            // Text updates switch to Main because the loop runs on IO.
                            progressBinding.titleText.text = messages[idx] + ".".repeat(dots)
                        }
                        // The dots go 1, 2, 3, then reset to 1 while the message advances. At 450
                        // ms per step each message shows for about 1.35 s. The modulo wraps from
                        // the last message back to the first, so the five messages make a cycle of
                        // about 6.75 s.
                        dots = if (dots < 3) dots + 1 else {
                            idx = (idx + 1) % messages.size
                            1
                        }
                        delay(450)
                    }
                }
                // Deletion runs while the title animates. On success, ScreenResultHandler kind 1
                // removes the files from the locked list and ImageActionHandler kind 0 then closes
                // the dialog.
                screen.viewModel.deleteFiles(screen.adapter.selectedFiles, ScreenResultHandler(screen, 1))
                // Cancel runs kind 5; the dismiss it causes also fires DismissHandler.
                UiUtils.onClick(progressBinding.cancelButton, VelriTixClickHandler(screen, 5))
                // Attached after unlockDialog holds the new dialog, so the listener sits on the
                // progress dialog, not on the closed confirmation.
                screen.unlockDialog?.setOnDismissListener(DismissHandler(screen, job, 1))
            }
            2 -> { screen.unlockDialog?.dismiss() }
            3 -> {
                screen.unlockDialog?.dismiss()
                val hostActivity = screen.activity ?: return
                val progressBinding = AllNotesBinding.inflate(screen.layoutInflater)
                val dialog = Dialog(hostActivity, R.style.ThemeOverlay_Dialog_Unmatched)
                val window = DialogHelper.setContent(dialog, progressBinding.root, false)
                if (window != null) {
                    DialogHelper.setWindowBackground(0, window)
                }
                dialog.window?.apply {
                    val params = attributes
                    params?.let {
                        it.gravity = Gravity.BOTTOM
                        it.y = 50
                        this@apply.attributes = it
                    }
                }
                if (screen.isVisible && !screen.isDetached) {
                    dialog.show()
                }
                screen.unlockDialog = dialog
                progressBinding.titleText.text = screen.getString(R.string.add_to_vault_title)
                progressBinding.messageText.text = screen.getString(R.string.add_to_vault_message)
                screen.actionPending = true
                // Same progress dialog as the delete path, but without the red title; the count
                // shown is the size of pendingItems when the action starts.
                val pendingSize = screen.pendingItems.size
                val job = screen.lifecycleScope.launch(Dispatchers.IO) {
                    val messages = listOf(
                        "Granting permissions…",
                        "Adding $pendingSize Item(s)…",
                        "Updating vault index…",
                        "Encrypting files…",
                        "Almost done…",
                        "Wrapping up…"
                    )
                    var idx = 0
                    var dots = 1
                    while (true) {
                        withContext(Dispatchers.Main) {
                            progressBinding.titleText.text = messages[idx] + ".".repeat(dots)
                        }
                        dots = if (dots < 3) dots + 1 else {
                            idx = (idx + 1) % messages.size
                            1
                        }
                        delay(450)
                    }
                }
                // Called with true here and with false in the unlock path. On success,
                // ScreenResultHandler kind 2 updates the images list and BooleanResultHandler kind
                // 1 shows the added dialog.
                screen.viewModel.processFilesForSecureVault(screen.pendingItems, "images", true, ScreenResultHandler(screen, 2))
                // Cancel uses kind 7, which clears the primary flag rather than the pending one.
                UiUtils.onClick(progressBinding.cancelButton, VelriTixClickHandler(screen, 7))
                screen.unlockDialog?.setOnDismissListener(DismissHandler(screen, job, 2))
            }
            // Kinds 4, 5 and 7 are the cancel buttons of the three progress dialogs. They differ
            // only in which view-model flag they clear, and the dismiss they cause also fires
            // DismissHandler.
            4 -> { screen.unlockDialog?.dismiss(); screen.clearSelection(); screen.showShimmer(); screen.viewModel.clearPrimaryFlag() }
            5 -> { screen.unlockDialog?.dismiss(); screen.clearSelection(); screen.showShimmer(); screen.viewModel.clearPendingFlag() }
            6 -> {
                // In selection mode the back action only leaves selection instead of navigating
                // up.
                if (screen.isSelectionMode()) {
                    screen.clearSelection()
                } else {
                    UiUtils.navigateUp(screen)
                }
            }
            7 -> { screen.unlockDialog?.dismiss(); screen.clearSelection(); screen.showShimmer(); screen.viewModel.clearPrimaryFlag() }
            // Buttons of the review sheet from ImageActionHandler kind 1: kind 8 only closes the
            // sheet, and kind 9 also opens the store listing when an activity is attached.
            8 -> { screen.reviewSheet?.dismiss() }
            9 -> {
                screen.reviewSheet?.dismiss()
                val hostActivity = screen.activity ?: return
                UiUtils.openStoreListing(hostActivity)
            }
            // The "unlocked" dialog flag is reset before the images reload.
            10 -> { AdStateHolder.unlockSuccess = false; screen.loadImages(); screen.unlockDialog?.dismiss() }
            11 -> {
                AnalyticsLogger.logEvent("photos_vault_screen", "add_photos_clicked")
                // Both ad flags are set before the picker opens. pendingItems is emptied so that
                // kind 3 does not send items from an earlier pick again.
                AdStateHolder.launchedExternalActivity = true
                screen.pendingItems.clear()
                InterstitialManager.adsEnabled = false
                screen.pickImageLauncher.launch(arrayOf("image/*"))
            }
            12 -> {
                AnalyticsLogger.logEvent("photos_vault_screen", "delete_photos_clicked")
                val selectedItems = screen.adapter.selectedFiles
                // An empty selection only shows a toast, as in kinds 13 and 14.
                if (selectedItems.isNotEmpty()) {
                    val dialogBinding = ConfirmDialogBinding.inflateDelete(screen.layoutInflater)
                    val dialog = Dialog(screen.requireContext(), R.style.ThemeOverlay_Dialog_Unmatched)
                    val window = DialogHelper.setContent(dialog, dialogBinding.root, true)
                    if (window != null) {
                        DialogHelper.setWindowBackground(0, window)
                    }
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    screen.unlockDialog = dialog
                    dialogBinding.titleText.text = screen.getString(R.string.delete_images_title)
                    dialogBinding.messageText.text = screen.getString(R.string.delete_images_message)
                    // The positive button maps to kind 0, which only closes the dialog, and the
                    // negative button maps to kind 1, which starts the deletion.
                    UiUtils.onClick(dialogBinding.positiveButton, VelriTixClickHandler(screen, 0))
                    UiUtils.onClick(dialogBinding.negativeButton, VelriTixClickHandler(screen, 1))
                } else {
                    Toast.makeText(screen.requireContext(), screen.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                }
            }
            13 -> {
                AnalyticsLogger.logEvent("photos_vault_screen", "unlock_photos_clicked")
                val selectedItems = screen.adapter.selectedFiles
                if (selectedItems.isNotEmpty()) {
                    val dialogBinding = ConfirmDialogBinding.inflateNoCancel(screen.layoutInflater)
                    val dialog = Dialog(screen.requireContext(), R.style.ThemeOverlay_Dialog_Unmatched)
                    val window = DialogHelper.setContent(dialog, dialogBinding.root, true)
                    if (window != null) {
                        DialogHelper.setWindowBackground(0, window)
                    }
                    if (screen.isVisible && !screen.isDetached) {
                        dialog.show()
                    }
                    screen.unlockDialog = dialog
                    dialogBinding.titleText.text = screen.getString(R.string.unlock_images_title)
                    dialogBinding.messageText.text = screen.getString(R.string.unlock_images_message)
                    // Likewise kind 15 only closes the dialog, while kind 16 falls to the else
                    // branch, which unlocks the files.
                    UiUtils.onClick(dialogBinding.positiveButton, VelriTixClickHandler(screen, 15))
                    UiUtils.onClick(dialogBinding.negativeButton, VelriTixClickHandler(screen, 16))
                } else {
                    Toast.makeText(screen.requireContext(), screen.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                }
            }
            14 -> {
                AnalyticsLogger.logEvent("photos_vault_screen", "share_photos_clicked")
                val selectedItems = screen.adapter.selectedFiles
                if (selectedItems.isNotEmpty()) {
                    val hostActivity = screen.activity ?: return
                    val selectedList = screen.adapter.selectedFiles
                    // The ad flags are set before the intents are built; the catch below resets
                    // launchedExternalActivity only.
                    AdStateHolder.launchedExternalActivity = true
                    InterstitialManager.adsEnabled = false
                    try {
                        if (selectedList.isNotEmpty()) {
                            // Files that FileProvider cannot map under the package's ".provider"
                            // authority are logged and dropped; if none map, no chooser opens.
                            val fileUris = selectedList.mapNotNull { item ->
                                try {
                                    FileProvider.getUriForFile(hostActivity, hostActivity.packageName + ".provider", File(item.path.toString()))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                            if (fileUris.isNotEmpty()) {
                                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                    type = "*/*"
                                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(fileUris))
                                    // The read grant lets the chosen app open the content URIs,
                                    // and the wildcard type admits any target for mixed files.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                hostActivity.startActivity(Intent.createChooser(shareIntent, "Share Files"))
                            }
                        }
                    } catch (_: Exception) { AdStateHolder.launchedExternalActivity = false }
                } else {
                    Toast.makeText(screen.requireContext(), screen.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                }
            }
            // Positive button of the unlock confirmation; it only closes that dialog.
            15 -> { screen.unlockDialog?.dismiss() }
            else -> {
                // Kind 16 and any unlisted kind unlock the selected files with the same progress
                // dialog as the delete path, but set no title or message strings before the loop
                // starts.
                screen.unlockDialog?.dismiss()
                val hostActivity = screen.activity ?: return
                val progressBinding = AllNotesBinding.inflate(screen.layoutInflater)
                val dialog = Dialog(hostActivity, R.style.ThemeOverlay_Dialog_Unmatched)
                val window = DialogHelper.setContent(dialog, progressBinding.root, false)
                if (window != null) {
                    DialogHelper.setWindowBackground(0, window)
                }
                dialog.window?.apply {
                    val params = attributes
                    params?.let {
                        it.gravity = Gravity.BOTTOM
                        it.y = 50
                        this@apply.attributes = it
                    }
                }
                if (screen.isVisible && !screen.isDetached) {
                    dialog.show()
                }
                screen.unlockDialog = dialog
                screen.actionPending = true
                val selCount = screen.adapter.selectedIndex
                val job = screen.lifecycleScope.launch(Dispatchers.IO) {
                    val messages = listOf(
                        "Removing encryption…",
                        "Unlocking $selCount Item(s)…",
                        "Finalizing to Gallery…",
                        "Almost done…",
                        "Wrapping up…"
                    )
                    var idx = 0
                    var dots = 1
                    while (true) {
                        withContext(Dispatchers.Main) {
                            progressBinding.titleText.text = messages[idx] + ".".repeat(dots)
                        }
                        dots = if (dots < 3) dots + 1 else {
                            idx = (idx + 1) % messages.size
                            1
                        }
                        delay(450)
                    }
                }
                // On success, ScreenResultHandler kind 0 removes the files from the locked list
                // and BooleanResultHandler kind 0 reloads the images and shows the unlocked
                // dialog.
                screen.viewModel.processFilesForSecureVault(screen.adapter.selectedFiles, "images", false, ScreenResultHandler(screen, 0))
                // Cancel runs kind 4, which clears the primary flag.
                UiUtils.onClick(progressBinding.cancelButton, VelriTixClickHandler(screen, 4))
                screen.unlockDialog?.setOnDismissListener(DismissHandler(screen, job, 0))
            }
        }
    }
}
