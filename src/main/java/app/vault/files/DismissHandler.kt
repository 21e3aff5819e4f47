/*
 * Cancels a screen's progress coroutine and clears resetSuppressed when its dialog closes; kind 0,
 * kind 1 and any other kind all take these same two steps.
 */
package app.vault.files

import android.content.DialogInterface
import kotlinx.coroutines.Job
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen

class DismissHandler(val screen: LockedAudiosScreen, val job: Job, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            0 -> with(screen) { resetSuppressed = false; job.cancel() }
            1 -> with(screen) { resetSuppressed = false; job.cancel() }
            else -> with(screen) { resetSuppressed = false; job.cancel() }
        }
    }
}
