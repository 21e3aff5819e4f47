/*
 * Dismiss listener that ends a progress ticker: clearing screen.isUnlockPending fails the ticker's
 * while condition, and cancelling the job stops its coroutine.
 */
package app.vault.lockedfiles

import android.content.DialogInterface
import kotlinx.coroutines.Job
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class JobCancelOnDismissListener(
    val screen: LockedFilesScreen,
    val job: Job,
    val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Every kind value runs the same two steps.
        when (kind) {
            0 -> { screen.isUnlockPending = false; job.cancel() }
            1 -> { screen.isUnlockPending = false; job.cancel() }
            else -> { screen.isUnlockPending = false; job.cancel() }
        }
    }
}
