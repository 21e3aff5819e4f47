/*
 * Boolean callback: true launches a main-thread coroutine in the screen's lifecycle scope to show
 * a follow-up dialog, while false passes the held dialog to screen.showDialogAsync.
 */
package app.vault.lockedfiles

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class ConfirmResultHandler(
    val kind: Int,
    val dialog: Dialog?,
    val screen: LockedFilesScreen,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Kind 0 shows showFilesAddedDialog, and every other kind shows showAddMoreDialog.
        when (kind) {
            0 -> { if (it) screen.lifecycleScope.launch(Dispatchers.Main) { showFilesAddedDialog(dialog, screen) } else screen.showDialogAsync(dialog) }
            else -> { if (it) screen.lifecycleScope.launch(Dispatchers.Main) { showAddMoreDialog(dialog, screen) } else screen.showDialogAsync(dialog) }
        }
    }
}
