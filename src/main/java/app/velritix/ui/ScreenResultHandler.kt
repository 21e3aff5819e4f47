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
     * p1 must be a String status and p2 an ArrayList of DocumentItem; any other type, or null,
     * throws on the cast.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val s = screen
                val status = p1 as String
                val list = p2 as ArrayList<DocumentItem>
                // "stopped" counts as success, so whatever was processed before stopping is still
                // applied; any other status hands the dialog to collectDialog.
                if (status == "true" || status == "stopped") {
                    val dialog = s.unlockDialog
                    s.viewModel.removeFilesFromList(list, "images", "locked", BooleanResultHandler(0, dialog, s))
                } else {
                    s.collectDialog(s.unlockDialog)
                }
            }
            1 -> {
                val s = screen
                val status = p1 as String
                val list = p2 as ArrayList<DocumentItem>
                if (status == "true" || status == "stopped") {
                    // No dialog is captured here; ImageActionHandler reads unlockDialog only when
                    // it runs.
                    s.viewModel.removeFilesFromList(list, "images", "locked", ImageActionHandler(s, 0))
                } else {
                    s.collectDialog(s.unlockDialog)
                }
            }
            else -> {
                val s = screen
                val status = p1 as String
                val list = p2 as ArrayList<DocumentItem>
                if (status == "true" || status == "stopped") {
                    val dialog = s.unlockDialog
                    s.viewModel.updateFileList("images", list, BooleanResultHandler(1, dialog, s))
                } else {
                    s.collectDialog(s.unlockDialog)
                }
            }
        }
    }
}
