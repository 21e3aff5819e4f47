package app.velritix.ui

import app.callbacks.AdResultCallback
import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

// Finishes an operation on the main thread once it succeeded, otherwise hands the dialog back to the screen
class BooleanResultHandler(
    private val kind: Int,
    private val dialog: Dialog?,
    private val screen: VelriTixScreen
) : AdResultCallback {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val s = screen
                // This is the dialog captured when the handler was built, not whatever
                // unlockDialog holds now.
                val dialog = this@BooleanResultHandler.dialog
                // p1 must be a non-null Boolean or the cast throws.
                val isCompleted = p1 as Boolean
                if (isCompleted) {
                    s.lifecycleScope.launch(Dispatchers.Main) {
                        // On success the dialog stays open one more second on Main before closing,
                        // leaving selection, reloading and showing the "unlocked" dialog.
                        delay(1000L)
                        dialog?.dismiss()
                        s.clearSelection()
                        s.loadImages()
                        s.showUnlockedDialog()
                    }
                } else {
                    s.collectDialog(dialog)
                }
            }
            else -> {
                // Same steps as kind 0, ending with the "images added" dialog.
                val s = screen
                val dialog = this@BooleanResultHandler.dialog
                val isCompleted = p1 as Boolean
                if (isCompleted) {
                    s.lifecycleScope.launch(Dispatchers.Main) {
                        delay(1000L)
                        dialog?.dismiss()
                        s.loadImages()
                        s.showAddedDialog()
                    }
                } else {
                    s.collectDialog(dialog)
                }
            }
        }
    }
}
