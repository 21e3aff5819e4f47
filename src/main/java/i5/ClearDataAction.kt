/*
 * Wipes the app's user data or closes the screen, depending on kind.
 */
package i5

import android.app.ActivityManager
import android.content.Context
import secret.calculator.vault.ui.clear_data.ClearDataActivity

/**
 * The clear-data screen's buttons: kind 0 clears all of the app's data (PIN, settings, notes and
 * vault files; the system stops the app), any other kind cancels and closes the screen.
 */
class ClearDataAction(
    val activity: ClearDataActivity,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // clearApplicationUserData deletes all of the app's data and stops the app, so
                // finish may not get a chance to matter.
                manager.clearApplicationUserData()
                // Called in either branch, so the screen also closes when the wipe does not stop
                // the app.
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}
