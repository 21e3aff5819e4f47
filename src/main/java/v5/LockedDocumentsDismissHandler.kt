/*
 * Turns a Boolean result into the next dialog step. On true, kind 0 runs onUnlockDismissed and any
 * other kind runs onLockDismissed, both on the main thread in the screen's lifecycle scope. On
 * false, both kinds call launchWithDialog with the same dialog.
 */
package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import app.callbacks.AdResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LockedDocumentsDismissHandler(private val kind: Int, private val dialog: Dialog, private val screen: LockedDocumentsScreen) :
    AdResultCallback {
    /**
     * A null or non-Boolean result makes this cast throw before any branch runs.
     */
    override fun invoke(result: Any?) { val result = result as Boolean
        when (kind) {
            0 -> if (result) {
                screen.lifecycleScope.launch(Dispatchers.Main) {
                    screen.onUnlockDismissed(dialog, screen)
                }
            } else {
                screen.launchWithDialog(dialog)
            }
            else -> if (result) {
                screen.lifecycleScope.launch(Dispatchers.Main) {
                    screen.onLockDismissed(dialog, screen)
                }
            } else {
                screen.launchWithDialog(dialog)
            }
        }
    }
}
