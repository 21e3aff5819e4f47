/*
 * When the progress dialog is dismissed, by its cancel button or by any other path, the screen's
 * isProcessInProgress flag is cleared and the job it was given is cancelled. All three action
 * branches run the same two steps, so action never changes the outcome.
 */
package cydelin

import android.content.DialogInterface
import kotlinx.coroutines.Job
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

// Ends the running process and stops its progress job when the progress dialog closes.
class CydeLinDismissListener(
    val screen: CydeLinScreen,
    val job: Job,
    val action: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (action) {
            0 -> {
                screen.isProcessInProgress = false
                job.cancel()
            }
            1 -> {
                screen.isProcessInProgress = false
                job.cancel()
            }
            else -> {
                screen.isProcessInProgress = false
                job.cancel()
            }
        }
    }
}
