/*
 * Turns BiometricPrompt callbacks into a boolean result. Success sends true and any error,
 * including the user cancelling, sends false to the dispatcher. A single failed match only shows a
 * toast, because the prompt stays open for another attempt.
 */
package app.recovery

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ui.dispatch.LambdaDispatcher
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import secret.calculator.vault.R
import secret.calculator.vault.ui.password_recovery.FingerPrintRecoveryScreen

class FingerprintCallback(
    val callback: LambdaDispatcher,
    val activity: FragmentActivity,
    val screen: FingerPrintRecoveryScreen
) : AuthenticationCallback() {

    // Authentication error: reported as an unsuccessful result
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // errorCode and errString are not passed on, so the receiver cannot tell a cancel from a
        // lockout.
        callback.invoke(false)
    }

    // Failed attempt: only a message is shown
    override fun onAuthenticationFailed() {
        val msg = screen.getString(R.string.invalid_fingerprint_text_msg)
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    // Authentication succeeded
    override fun onAuthenticationSucceeded(result: AuthenticationResult) {
        callback.invoke(true)
    }
}
