package app.vault.files

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen

class BooleanResultHandler(val kind: Int, val dialog: Dialog?, val screen: LockedAudiosScreen) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // result must be a Boolean or the cast throws. Kind 0 ends with onAddFinished and other
        // kinds with onUnlockFinished. On failure, the dialog is only dismissed.
        val res = result as Boolean
        when (kind) {
            0 -> with(screen) {
                if (res) {
                    lifecycleScope.launch(Dispatchers.Main) { onAddFinished(dialog, screen) }
                } else dismissDialogOnMain(dialog)
            }
            else -> with(screen) {
                if (res) {
                    lifecycleScope.launch(Dispatchers.Main) { onUnlockFinished(dialog, screen) }
                } else dismissDialogOnMain(dialog)
            }
        }
    }
}
