/*
 * Handles the secret-code dialog's OK by closing the dialog first and then starting recovery in a
 * mode chosen from saved preferences.
 */
package listeners

import android.app.Dialog
import android.support.v4.media.session.AppPrefs
import app.vault.listeners.ResetDialogAction
import secret.calculator.vault.ui.calculator.CalculatorScreen

/**
 * OK of the calculator's secret-code dialog: closes it and opens PIN recovery, by fingerprint
 * when BIOMETRIC is on (ResetDialogAction mode 0), else by the security question (mode 1).
 * transferPin tells which secret code opened the dialog (74123698 rather than 778899).
 */
class PinDialogAction(
    val dialog: Dialog,
    val transferPin: Boolean,
    val screen: CalculatorScreen,
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        // A missing BIOMETRIC entry reads as false, so recovery falls back to the security
        // question.
        val mode = if (AppPrefs.prefs.getBoolean("BIOMETRIC", false)) 0 else 1
        ResetDialogAction(screen, mode).invoke()
    }
}
