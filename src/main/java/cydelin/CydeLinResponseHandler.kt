package cydelin

import app.notepad.ui.ScreenActionCallback as MediaUpdateCallback
import app.functions.TwoArgAction as SuspendCallback
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

// Handles the response of a file operation: "true" or "stopped" continue, anything else fails.
class CydeLinResponseHandler(
    val screen: CydeLinScreen,
    val action: Int
) : SuspendCallback {

    /**
     * The arguments must be a String and an ArrayList of DocumentItem. Anything else throws
     * ClassCastException here.
     */
    override fun invoke(rawStatus: Any?, rawList: Any?) {
        val status = rawStatus as String
        val list = rawList as ArrayList<DocumentItem>
        when (action) {
            0 -> {
                // "stopped" is treated like success, so after a cancel the list that was passed
                // back is still applied.
                if (status == "true" || status == "stopped") {
                    val dialog = screen.unlockDialog
                    // The dialog is captured now. A later replacement of unlockDialog does not
                    // affect which dialog the callback closes.
                    screen.viewModel.updateFileList("videos", list, MediaUpdateCallback(screen, list, dialog, 6))
                } else {
                    screen.showDialogOnMain(screen.unlockDialog)
                }
            }
            1 -> {
                if (status == "true" || status == "stopped") {
                    // The delete success path removes the items from the "locked" list, and
                    // CydeLinResultCallback 0 handles the result.
                    screen.viewModel.removeFilesFromList(list, "videos", "locked", CydeLinResultCallback(screen, 0))
                } else {
                    screen.showDialogOnMain(screen.unlockDialog)
                }
            }
            else -> {
                if (status == "true" || status == "stopped") {
                    val dialog = screen.unlockDialog
                    screen.viewModel.updateFileList("videos", list, CydeLinBooleanCallback(0, dialog, screen))
                } else {
                    screen.showDialogOnMain(screen.unlockDialog)
                }
            }
        }
    }
}
