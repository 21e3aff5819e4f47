/*
 * Cancels the given Job when a dialog is dismissed for kinds 0 to 3, and for any other kind clears
 * HomeScreen.wasShown; the target's type must match the kind or the cast throws
 * ClassCastException.
 */
package app.media.preview

import android.content.DialogInterface
import kotlinx.coroutines.Job
import secret.calculator.vault.ui.home.HomeScreen

/**
 * DialogInterface.OnDismissListener covering:
 *  - Job-cancelling callbacks (kinds 0 to 3)
 *  - [HomeScreen.wasShown]-resetting callback (other kinds)
 */
class DismissListener(private val target: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as Job).cancel()
            1 -> (target as Job).cancel()
            2 -> (target as Job).cancel()
            3 -> (target as Job).cancel()
            else -> (target as HomeScreen).wasShown = false
        }
    }
}
