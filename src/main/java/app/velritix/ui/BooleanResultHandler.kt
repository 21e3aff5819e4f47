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
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // This is the dialog captured when the handler was built, not whatever
                // unlockDialog holds now.
                // result must be a non-null Boolean or the cast throws.
                val isCompleted = result as Boolean
                if (isCompleted) {
                    screen.lifecycleScope.launch(Dispatchers.Main) {
                        // On success the dialog stays open one more second on Main before closing,
                        // leaving selection, reloading and showing the "unlocked" dialog.
                        delay(1000L)
                        dialog?.dismiss()
                        screen.clearSelection()
                        screen.loadImages()
                        screen.showUnlockedDialog()
                    }
                } else {
                    screen.dismissDialog(dialog)
                }
            }
            else -> {
                // Same steps as kind 0, ending with the "images added" dialog.
                val isCompleted = result as Boolean
                if (isCompleted) {
                    screen.lifecycleScope.launch(Dispatchers.Main) {
                        delay(1000L)
                        dialog?.dismiss()
                        screen.loadImages()
                        screen.showAddedDialog()
                    }
                } else {
                    screen.dismissDialog(dialog)
                }
            }
        }
    }
}
