/*
 * Continues a vault operation once the view model reports a status string and the affected items.
 * Either "true" or "stopped" counts as success and passes the items to the next view-model step,
 * while any other status only dismisses unlockedDialog. Kind 0 removes the items from the locked
 * audios list and ends in ResultHandler kind 0; kind 1 updates the audios list and ends in
 * BooleanResultHandler kind 0.
 */
package app.vault.files

import app.notepad.ui.ScreenActionCallback as ItemsResultHandler
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen

/**
 * rawStatus must be a String status and rawItems an ArrayList, or the casts throw ClassCastException.
 */
class ResponseHandler(val screen: LockedAudiosScreen, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(rawStatus: Any?, rawItems: Any?) {
        val status = rawStatus as String
        val lockedItems = rawItems as ArrayList<DocumentItem>
        when (kind) {
            0 -> with(screen) {
                if (status == "true" || status == "stopped") {
                    viewModel.removeFilesFromList(lockedItems, "audios", "locked", ResultHandler(this, 0))
                } else dismissDialogOnMain(unlockedDialog)
            }
            1 -> with(screen) {
                if (status == "true" || status == "stopped") {
                    val dialog = unlockedDialog
                    viewModel.updateFileList("audios", lockedItems, BooleanResultHandler(0, dialog, this))
                } else dismissDialogOnMain(unlockedDialog)
            }
            else -> with(screen) {
                if (status == "true" || status == "stopped") {
                    // The dialog is read here, when the status arrives, and is handed to
                    // ItemsResultHandler together with the same items.
                    val dialog = unlockedDialog
                    viewModel.updateFileList("audios", lockedItems, ItemsResultHandler(this, lockedItems, dialog, 3))
                } else dismissDialogOnMain(unlockedDialog)
            }
        }
    }
}
