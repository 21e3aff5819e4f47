/*
 * Runs one of three click actions for the fingerprint recovery screen, chosen by kind. Kind 0
 * navigates up through the screen's navigation controller. Kind 1 checks strong-biometric
 * availability and then either shows a toast or opens a BiometricPrompt, whose outcome goes
 * through FingerprintCallback to a LambdaDispatcher. Any other kind dismisses the screen's dialog
 * and leaves the screen.
 */
package app.recovery

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.callbacks.NoArgAction
import app.ui.dispatch.LambdaDispatcher
import com.bumptech.glide.UiUtils
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt.PromptInfo.Builder as PromptInfoBuilder
import secret.calculator.vault.R
import secret.calculator.vault.ui.password_recovery.FingerPrintRecoveryScreen

/**
 * Only 0 and 1 have their own branch in invoke, so every other value takes the dismiss-and-go-back
 * path.
 */
class FingerprintAction(
    val screen: FingerPrintRecoveryScreen,
    val kind: Int
) : NoArgAction<Unit> {

    override fun invoke(): Unit {
        if (this.kind != 0) {
            if (this.kind != 1) {
                val dialog = screen.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                // navigateUp runs only while isCurrentDestination reports the fingerprint recovery
                // screen, so a tap that arrives after navigation has already moved does not pop
                // another screen.
                if (UiUtils.isCurrentDestination(screen, R.id.fingerPrintRecoveryScreen)) {
                    UiUtils.navigateUp(screen)
                }
            } else {
                val activity: FragmentActivity? = screen.activity
                // A fragment with no activity gets no prompt and no toast, so the tap does
                // nothing.
                if (activity != null) {
                    // Checks biometric availability before prompting
                    val credentialStatus: Int = BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    // Only missing or unavailable hardware gets the status-unknown toast. Every
                    // other status except none-enrolled, including success, falls through to the
                    // prompt.
                    if (credentialStatus == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE || credentialStatus == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                        Toast.makeText(activity, screen.getString(R.string.biometric_status_unknown), Toast.LENGTH_SHORT).show()
                    } else if (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                        // Receives the authentication outcome
                        val resultHandler = LambdaDispatcher(screen, 6)
                        // The main executor runs the callback methods on the UI thread, where they
                        // show toasts and report to the screen's dispatcher.
                        val mainExecutor = ContextCompat.getMainExecutor(activity)
                        val biometricPrompt = BiometricPrompt(activity, mainExecutor, FingerprintCallback(resultHandler, activity, screen))
                        val builder = PromptInfoBuilder()
                        builder.setTitle(screen.getString(R.string.biometric_title_text))
                        builder.setSubtitle(screen.getString(R.string.biometric_desc_text))
                        // BiometricPrompt needs a negative button text when device-credential
                        // fallback is not allowed, and build() throws without it.
                        builder.setNegativeButtonText(screen.getString(R.string.biometric_negative_button_text))
                        biometricPrompt.authenticate(builder.build())
                    } else {
                        Toast.makeText(activity, screen.getString(R.string.biometric_not_set_msg), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            val navigationController = UiUtils.navController(screen)
            if (navigationController != null) {
                navigationController.navigateUp()
            }
        }
    }
}
