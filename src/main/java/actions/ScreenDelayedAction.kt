/*
 * Finishes a files-vault delete when posted; the same three steps run whatever kind holds.
 */
package actions

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

/**
 * Posted one second after a delete in the files vault (kind 2): closes the progress dialog,
 * leaves selection and reloads the list.
 */
class ScreenDelayedAction(private val screen: LockedFilesScreen, private val kind: Int) : Runnable {
    override fun run() {
        // successDialog may be null; then only the selection reset and the reload happen.
        screen.successDialog?.dismiss()
        screen.resetSelection()
        screen.loadFiles()
    }
}
