package s5

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.biometric.BiometricPrompt.AuthenticationResult as AuthResult
import app.ui.dispatch.LambdaDispatcher
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import secret.calculator.vault.R

/**
 * Errors pass false to onResult and success passes true; a failed try only shows a toast and never calls
 * onResult.
 */
class BiometricCallback(
    val onResult: LambdaDispatcher,
    val activity: FragmentActivity,
) : AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        onResult.invoke(false)
    }

    override fun onAuthenticationFailed() {
        Toast.makeText(activity, activity.resources.getString(R.string.biometric_authentication_failed), Toast.LENGTH_SHORT).show()
    }

    override fun onAuthenticationSucceeded(result: AuthResult) {
        onResult.invoke(true)
    }
}
