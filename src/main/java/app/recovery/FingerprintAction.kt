package app.recovery

import androidx.biometric.BiometricPrompt as E_2
import androidx.core.content.ContextCompat as d_2
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.callbacks.NoArgAction
import app.ui.dispatch.LambdaDispatcher
import com.bumptech.glide.UiUtils
import androidx.biometric.BiometricManager as b_2
import androidx.biometric.BiometricPrompt.PromptInfo.Builder as q
import secret.calculator.vault.R
import secret.calculator.vault.ui.password_recovery.FingerPrintRecoveryScreen

class FingerprintAction(
    val screen: FingerPrintRecoveryScreen,
    val id: Int
) : NoArgAction<Unit> {

    override fun invoke(): Unit {
        if (this.id != 0) {
            if (this.id != 1) {
                val dialog = screen.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                if (UiUtils.isCurrentDestination(screen, R.id.fingerPrintRecoveryScreen)) {
                    UiUtils.navigateUp(screen)
                }
            } else {
                val activity: FragmentActivity? = screen.activity
                if (activity != null) {
                    // Checks biometric availability before prompting
                    val credentialStatus: Int = b_2.from(activity).canAuthenticate(15)
                    if (credentialStatus == 12 || credentialStatus == 1) {
                        Toast.makeText(activity, screen.getString(R.string.biometric_status_unknown), 0).show()
                    } else if (b_2.from(activity).canAuthenticate(15) != 11) {
                        // Receives the authentication outcome
                        val resultHandler = LambdaDispatcher(screen, 6)
                        val mainExecutor = d_2.getMainExecutor(activity)
                        val biometricPrompt = E_2(activity, mainExecutor, FingerprintCallback(resultHandler, activity, screen))
                        val builder = q()
                        builder.setTitle(screen.getString(R.string.biometric_title_text))
                        builder.setSubtitle(screen.getString(R.string.biometric_desc_text))
                        builder.setNegativeButtonText(screen.getString(R.string.biometric_negative_button_text))
                        biometricPrompt.authenticate(builder.build())
                    } else {
                        Toast.makeText(activity, screen.getString(R.string.biometric_not_set_msg), 0).show()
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
