/*
 * Turns a boolean outcome into the next screen step. On success it launches a main-thread
 * coroutine in the screen's lifecycle scope that closes the given dialog and shows the locked or
 * done state, chosen by action. On failure it hands that same dialog to showDialogOnMain.
 */
package cydelin

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import app.callbacks.AdResultCallback
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

// Receives whether the file list update succeeded.
class CydeLinBooleanCallback(
    val action: Int,
    val dialog: Dialog?,
    val screen: CydeLinScreen
) : AdResultCallback {

    override fun invoke(result: Any?) {
        // A null or non-Boolean result makes this cast throw.
        val succeeded = result as Boolean
        // Action 0 leads to dismissAndShowLocked, and every other value, not only 1, leads to
        // dismissAndShowDone.
        when (action) {
            0 -> {
                if (succeeded) {
                    screen.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                        // Acts on the dialog captured at construction, which may no longer be
                        // screen.unlockDialog.
                        screen.dismissAndShowLocked(dialog)
                    }
                } else {
                    screen.showDialogOnMain(dialog)
                }
            }
            else -> {
                if (succeeded) {
                    screen.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                        screen.dismissAndShowDone(dialog)
                    }
                } else {
                    screen.showDialogOnMain(dialog)
                }
            }
        }
    }
}
