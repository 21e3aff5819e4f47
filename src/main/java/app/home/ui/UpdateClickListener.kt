/*
 * Turns a click into an immediate Play in-app update for the update info it was built with; the
 * outcome comes back to the screen's activity under the fixed request code.
 */
package app.home.ui

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import secret.calculator.vault.ui.home.HomeScreen

/**
 * "Update" in the update dialog: closes the dialog and starts the immediate update flow, tagged
 * with the request code HomeScreen uses (1234).
 */
class UpdateClickListener(
    @JvmField val screen: HomeScreen,
    @JvmField val appUpdateManager: AppUpdateManager,
    @JvmField val result: AppUpdateInfo,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        screen.loadingDialog?.dismiss()
        // If the screen is no longer attached to an activity, the dialog is still dismissed, but
        // no update flow starts.
        val activity = screen.activity ?: return
        appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, activity, 1234)
    }
}
