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
import com.bumptech.glide.c_2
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
    /**
     * The code picks one action; 16 and any value without its own branch fall into the unlock flow
     * at the end.
     */
    override fun invoke() {
        when (kind) {
            // Codes 0, 2 and 15 only close the current dialog.
            0 -> { val s = screen; s.unlockDialog?.dismiss() }
            1 -> {
                // The previous dialog is closed before unlockDialog is replaced, since the old
                // reference is lost afterwards.
                val s = screen; s.unlockDialog?.dismiss()
                // Without an activity nothing more happens, but the old dialog is already closed.
                val hostActivity = s.activity ?: return
                val dBinding = AllNotesBinding.inflate(s.layoutInflater)
                val d = Dialog(hostActivity, R.style.ThemeOverlay_Dialog_Unmatched)
                val window = DialogHelper.setContent(d, dBinding.root, false)
                if (window != null) {
                    DialogHelper.setWindowBackground(0, window)
                }
                d.window?.apply {
                    val params = attributes
                    params?.let {
                        it.gravity = Gravity.BOTTOM
                        it.y = 50
                        // The edited attributes must be assigned back for the window to apply
                        // them; the dialog sits at the bottom edge, raised by 50 pixels.
                        this@apply.attributes = it
                    }
                }
                // The dialog is stored even when not shown, so later dismiss calls still reach it.
                if (s.isVisible && !s.isDetached) {
                    d.show()
                }
                s.unlockDialog = d
                dBinding.title.text = s.getString(R.string.delete_from_vault_title)
                dBinding.message.text = s.getString(R.string.delete_from_vault_message)
                dBinding.title.setTextColor(Color.RED)
                // Stays true until the dismiss listener below resets it.
                s.actionPending = true
                // Read once here, so the progress text keeps this value even if the selection
                // changes later.
                val selCount = s.adapter.selectedIndex
                // The loop never ends by itself; only cancellation through the dismiss listener or
                // the end of the lifecycle scope stops it, at delay or withContext.
                val job = s.lifecycleScope.launch(Dispatchers.IO) {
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
                            // The job runs on IO, so the view is touched only on Main.
                            dBinding.title.text = messages[idx] + ".".repeat(dots)
                        }
                        // Dots go 1, 2, 3 before moving on; at 450 ms per tick each message lasts
                        // 1.35 s and the five messages cycle every 6.75 s.
                        dots = if (dots < 3) dots + 1 else {
                            idx = (idx + 1) % messages.size
                            1
                        }
                        delay(450)
                    }
                }
                // ScreenResultHandler kind 1 receives the result and removes the returned files
                // from the locked list.
                s.viewModel.deleteFiles(s.adapter.selectedFiles, ScreenResultHandler(s, 1))
                c_2.U(dBinding.button, VelriTixClickHandler(s, 5))
                // Closing this dialog, by any path, clears actionPending and cancels the job.
                s.unlockDialog?.setOnDismissListener(DismissHandler(s, job, 1))
            }
            2 -> { val s = screen; s.unlockDialog?.dismiss() }
            3 -> {
                val s = screen; s.unlockDialog?.dismiss()
                val hostActivity = s.activity ?: return
                val dBinding = AllNotesBinding.inflate(s.layoutInflater)
                val d = Dialog(hostActivity, R.style.ThemeOverlay_Dialog_Unmatched)
                val window = DialogHelper.setContent(d, dBinding.root, false)
                if (window != null) {
                    DialogHelper.setWindowBackground(0, window)
                }
                d.window?.apply {
                    val params = attributes
                    params?.let {
                        it.gravity = Gravity.BOTTOM
                        it.y = 50
                        this@apply.attributes = it
                    }
                }
                if (s.isVisible && !s.isDetached) {
                    d.show()
                }
                s.unlockDialog = d
                dBinding.title.text = s.getString(R.string.add_to_vault_title)
                dBinding.message.text = s.getString(R.string.add_to_vault_message)
                s.actionPending = true
                val pendingSize = s.pendingItems.size
                val job = s.lifecycleScope.launch(Dispatchers.IO) {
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
                            dBinding.title.text = messages[idx] + ".".repeat(dots)
                        }
                        // Six messages here, so the full cycle takes 18 ticks, 8.1 s.
                        dots = if (dots < 3) dots + 1 else {
                            idx = (idx + 1) % messages.size
                            1
                        }
                        delay(450)
                    }
                }
                // ScreenResultHandler kind 2 answers by updating the "images" file list with what
                // was returned.
                s.viewModel.processFilesForSecureVault(s.pendingItems, "images", true, ScreenResultHandler(s, 2))
                c_2.U(dBinding.button, VelriTixClickHandler(s, 7))
                s.unlockDialog?.setOnDismissListener(DismissHandler(s, job, 2))
            }
            // Codes 4 and 7 are identical; 5 differs only in clearing the pending flag instead of
            // the primary one.
            4 -> { val s = screen; s.unlockDialog?.dismiss(); s.clearSelection(); s.showLoading(); s.viewModel.clearPrimaryFlag() }
            5 -> { val s = screen; s.unlockDialog?.dismiss(); s.clearSelection(); s.showLoading(); s.viewModel.clearPendingFlag() }
            6 -> {
                val s = screen
                // While selecting, this code only clears the selection.
                if (s.isSelectionMode()) {
                    s.clearSelection()
                } else {
                    c_2.w(s)
                }
            }
            7 -> { val s = screen; s.unlockDialog?.dismiss(); s.clearSelection(); s.showLoading(); s.viewModel.clearPrimaryFlag() }
            8 -> { val s = screen; s.loadingDialog?.dismiss() }
            9 -> {
                val s = screen; s.loadingDialog?.dismiss()
                val hostActivity = s.activity ?: return
                c_2.S(hostActivity)
            }
            // The "unlocked" dialog flag is reset before the images reload.
            10 -> { val s = screen; AdStateHolder.unlockSuccess = false; s.loadImages(); s.unlockDialog?.dismiss() }
            11 -> {
                val s = screen
                AnalyticsLogger.logEvent("photos_vault_screen", "add_photos_clicked")
                AdStateHolder.launchedExternalActivity = true
                // Earlier picks are dropped and the flags set before the picker opens.
                s.pendingItems.clear()
                InterstitialManager.adsEnabled = false
                s.pickImageLauncher.launch(arrayOf("image/*"))
            }
            12 -> {
                val s = screen
                AnalyticsLogger.logEvent("photos_vault_screen", "delete_photos_clicked")
                val selectedItems = s.adapter.selectedFiles
                // With nothing selected only a toast appears; no dialog is created or stored.
                if (selectedItems.isNotEmpty()) {
                    val dialogBinding = ConfirmDialogBinding.inflateDelete(s.layoutInflater)
                    val d = Dialog(s.requireContext(), R.style.ThemeOverlay_Dialog_Unmatched)
                    val window = DialogHelper.setContent(d, dialogBinding.root, true)
                    if (window != null) {
                        DialogHelper.setWindowBackground(0, window)
                    }
                    if (s.isVisible && !s.isDetached) {
                        d.show()
                    }
                    s.unlockDialog = d
                    dialogBinding.titleText.text = s.getString(R.string.delete_images_title)
                    dialogBinding.messageText.text = s.getString(R.string.delete_images_message)
                    c_2.U(dialogBinding.positiveButton, VelriTixClickHandler(s, 0))
                    c_2.U(dialogBinding.negativeButton, VelriTixClickHandler(s, 1))
                } else {
                    Toast.makeText(s.requireContext(), s.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                }
            }
            13 -> {
                val s = screen
                AnalyticsLogger.logEvent("photos_vault_screen", "unlock_photos_clicked")
                val selectedItems = s.adapter.selectedFiles
                if (selectedItems.isNotEmpty()) {
                    // Same flow as code 12 but with the non-cancel layout; its buttons are paired
                    // with codes 15 and 16.
                    val dialogBinding = ConfirmDialogBinding.inflateNoCancel(s.layoutInflater)
                    val d = Dialog(s.requireContext(), R.style.ThemeOverlay_Dialog_Unmatched)
                    val window = DialogHelper.setContent(d, dialogBinding.root, true)
                    if (window != null) {
                        DialogHelper.setWindowBackground(0, window)
                    }
                    if (s.isVisible && !s.isDetached) {
                        d.show()
                    }
                    s.unlockDialog = d
                    dialogBinding.titleText.text = s.getString(R.string.unlock_images_title)
                    dialogBinding.messageText.text = s.getString(R.string.unlock_images_message)
                    c_2.U(dialogBinding.positiveButton, VelriTixClickHandler(s, 15))
                    c_2.U(dialogBinding.negativeButton, VelriTixClickHandler(s, 16))
                } else {
                    Toast.makeText(s.requireContext(), s.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                }
            }
            14 -> {
                val s = screen
                AnalyticsLogger.logEvent("photos_vault_screen", "share_photos_clicked")
                val selectedItems = s.adapter.selectedFiles
                if (selectedItems.isNotEmpty()) {
                    val hostActivity = s.activity ?: return
                    val selectedList = s.adapter.selectedFiles
                    AdStateHolder.launchedExternalActivity = true
                    InterstitialManager.adsEnabled = false
                    try {
                        if (selectedList.isNotEmpty()) {
                            // Files that fail to map to a URI are logged and skipped; if none
                            // remain, no chooser opens.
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
                                    // A wildcard type lets any receiving app take the stream.
                                    type = "*/*"
                                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(fileUris))
                                    // Receivers need this flag to read the content URIs.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                hostActivity.startActivity(Intent.createChooser(shareIntent, "Share Files"))
                            }
                        }
                    } catch (_: Exception) { AdStateHolder.launchedExternalActivity = false }
                } else {
                    Toast.makeText(s.requireContext(), s.getString(R.string.no_items_selected), Toast.LENGTH_SHORT).show()
                }
            }
            15 -> { val s = screen; s.unlockDialog?.dismiss() }
            else -> {
                // Unlock flow: like code 1, but the title comes only from the progress loop and
                // the files are processed with false.
                val s = screen; s.unlockDialog?.dismiss()
                val hostActivity = s.activity ?: return
                val dBinding = AllNotesBinding.inflate(s.layoutInflater)
                val d = Dialog(hostActivity, R.style.ThemeOverlay_Dialog_Unmatched)
                val window = DialogHelper.setContent(d, dBinding.root, false)
                if (window != null) {
                    DialogHelper.setWindowBackground(0, window)
                }
                d.window?.apply {
                    val params = attributes
                    params?.let {
                        it.gravity = Gravity.BOTTOM
                        it.y = 50
                        this@apply.attributes = it
                    }
                }
                if (s.isVisible && !s.isDetached) {
                    d.show()
                }
                s.unlockDialog = d
                s.actionPending = true
                val selCount = s.adapter.selectedIndex
                val job = s.lifecycleScope.launch(Dispatchers.IO) {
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
                            dBinding.title.text = messages[idx] + ".".repeat(dots)
                        }
                        dots = if (dots < 3) dots + 1 else {
                            idx = (idx + 1) % messages.size
                            1
                        }
                        delay(450)
                    }
                }
                // ScreenResultHandler kind 0 then removes the unlocked files from the locked list.
                s.viewModel.processFilesForSecureVault(s.adapter.selectedFiles, "images", false, ScreenResultHandler(s, 0))
                c_2.U(dBinding.button, VelriTixClickHandler(s, 4))
                s.unlockDialog?.setOnDismissListener(DismissHandler(s, job, 0))
            }
        }
    }
}
