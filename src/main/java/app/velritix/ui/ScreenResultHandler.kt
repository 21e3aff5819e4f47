package app.velritix.ui

import app.functions.TwoArgAction as SuspendCallback
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

// Receives the status and file list of a vault operation and continues with the next step
class ScreenResultHandler(
    private val screen: VelriTixScreen,
    private val kind: Int
) : SuspendCallback {
    /**
     * rawStatus must be a String status and rawList an ArrayList of DocumentItem; any other type, or null,
     * throws on the cast.
     */
    override fun invoke(rawStatus: Any?, rawList: Any?) {
        when (kind) {
            0 -> {
                val status = rawStatus as String
                val list = rawList as ArrayList<DocumentItem>
                // "stopped" counts as success, so whatever was processed before stopping is still
                // applied; any other status hands the dialog to dismissDialog.
                if (status == "true" || status == "stopped") {
                    val dialog = screen.unlockDialog
                    screen.viewModel.removeFilesFromList(list, "images", "locked", BooleanResultHandler(0, dialog, screen))
                } else {
                    screen.dismissDialog(screen.unlockDialog)
                }
            }
            1 -> {
                val status = rawStatus as String
                val list = rawList as ArrayList<DocumentItem>
                if (status == "true" || status == "stopped") {
                    // No dialog is captured here; ImageActionHandler reads unlockDialog only when
                    // it runs.
                    screen.viewModel.removeFilesFromList(list, "images", "locked", ImageActionHandler(screen, 0))
                } else {
                    screen.dismissDialog(screen.unlockDialog)
                }
            }
            else -> {
                val status = rawStatus as String
                val list = rawList as ArrayList<DocumentItem>
                if (status == "true" || status == "stopped") {
                    val dialog = screen.unlockDialog
                    screen.viewModel.updateFileList("images", list, BooleanResultHandler(1, dialog, screen))
                } else {
                    screen.dismissDialog(screen.unlockDialog)
                }
            }
        }
    }
}
