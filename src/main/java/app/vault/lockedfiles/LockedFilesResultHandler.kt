/*
 * Receives a response string and a document list from a view model operation. A response of "true"
 * or "stopped" sends the list to a list-updating view model call. Any other response passes
 * screen.successDialog to showDialogAsync.
 */
package app.vault.lockedfiles

import app.notepad.ui.ScreenActionCallback
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class LockedFilesResultHandler(
    val screen: LockedFilesScreen,
    val kind: Int,
) : (String, ArrayList<DocumentItem>) -> Unit {
    override fun invoke(response: String, list: ArrayList<DocumentItem>) {
        // Kind 0 updates "files" and continues in ConfirmResultHandler 0. Kind 1 removes the items
        // and continues in ReviewPromptHandler 0. Any other kind updates the list and continues in
        // ScreenActionCallback kind 5.
        when (kind) {
            0 -> { val success = response == "true"; if (success || response == "stopped") screen.viewModel.updateFileList("files", list, ConfirmResultHandler(0, screen.successDialog, screen)) else screen.showDialogAsync(screen.successDialog) }
            1 -> { val success = response == "true"; if (success || response == "stopped") screen.viewModel.removeFilesFromList(list, "files", "locked", ReviewPromptHandler(screen, 0)) else screen.showDialogAsync(screen.successDialog) }
            else -> { val success = response == "true"; if (success || response == "stopped") screen.viewModel.updateFileList("files", list, ScreenActionCallback(screen, list, screen.successDialog, 5)) else screen.showDialogAsync(screen.successDialog) }
        }
    }
}
