/*
 * Shows a blocking, title-less loading dialog and keeps it in a shared field so that another part
 * of the app can dismiss it later.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.view.Window
import secret.calculator.vault.R

/**
 * The "loading ad" dialog shown just before an interstitial. It cannot be cancelled; whoever
 * receives the ad's result dismisses it and clears dialog.
 */
object LoadingDialog {
    @JvmField
    var dialog: Dialog? = null

    @JvmStatic
    fun show(activity: Activity) {
        // Showing a dialog for a finishing or destroyed activity would fail, so nothing is shown
        // and dialog keeps its old value.
        if (activity.isFinishing || activity.isDestroyed) return
        val loadingDialog = Dialog(activity)
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog.setContentView(R.layout.dialog_loading_ad)
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        // Replaces any earlier reference without dismissing the earlier dialog.
        dialog = loadingDialog
    }
}
