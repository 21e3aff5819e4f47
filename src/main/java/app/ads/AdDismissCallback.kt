/*
 * Turns the string statuses from InterstitialManager.showInterstitial and FullScreenListener into
 * the boolean go-on signal of a wrapped AdResultCallback. It closes the shared LoadingDialog
 * first, and resets the interstitial step counter when the ad finishes or fails.
 */
package app.ads

import app.callbacks.AdResultCallback
import dialogs.LoadingDialog

class AdDismissCallback(
    private val callback: AdResultCallback,
    private val showOnFailure: Boolean,
) : AdResultCallback {
    override fun invoke(result: Any?): Any? {
        val message = result as String
        try {
            // An IllegalArgumentException from dismiss is swallowed, so the status below still
            // reaches the callback.
            LoadingDialog.dialog?.dismiss()
            LoadingDialog.dialog = null

        } catch (e: IllegalArgumentException) {
        }
        // With showOnFailure set, the caller waits until the ad is closed or fails to show.
        // Otherwise it goes on as soon as the ad shows. For example, AD_IMPRESSION with
        // showOnFailure true invokes nothing here.
        if (showOnFailure) {
            if (message == "AD_FAILED_TO_SHOW" || message == "AD_DISMISSED") {
                InterstitialManager.actionStep = 0
                callback.invoke(true)
            }
        } else if (message == "AD_FAILED_TO_SHOW" || message == "AD_IMPRESSION") {
            InterstitialManager.actionStep = 0
            callback.invoke(true)
        }
        // A refused show (no network, one already showing, capping) lets the caller go on too.
        if (message != "AD_FAILED_TO_SHOW" && message != "AD_IMPRESSION" && message != "AD_DISMISSED") {
            callback.invoke(true)
        }
        return Unit
    }
}
