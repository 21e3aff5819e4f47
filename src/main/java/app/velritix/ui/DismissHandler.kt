package app.velritix.ui

import android.content.DialogInterface
import kotlinx.coroutines.Job
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

// Clears the pending flag and stops the progress job when the progress dialog closes
class DismissHandler(
    private val screen: VelriTixScreen,
    private val job: Job,
    private val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            // Every kind does the same; cancelling is the only way the progress loop, which never
            // ends by itself, stops besides the scope ending.
            0 -> { screen.actionPending = false; job.cancel() }
            1 -> { screen.actionPending = false; job.cancel() }
            else -> { screen.actionPending = false; job.cancel() }
        }
    }
}
