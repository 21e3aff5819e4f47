/*
 * Handles clicks for settings controls, with actionId choosing the branch. Ids 0 to 3 store a
 * reset-attempt count of 4 to 7 through SettingScreen.saveResetAttempts, and any other id reacts
 * to the fingerprint switch. When the switch is checked and the screen has an activity, the code
 * checks strong-biometric availability and, if it can be used, shows a BiometricPrompt. The
 * prompt's BiometricCallback forwards true or false to a LambdaDispatcher built with the screen
 * and 9. When the switch is unchecked, the code writes false under "BIOMETRIC" straight away.
 */
package s5

import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import android.support.v4.media.session.AppPrefs
import android.view.View
import android.widget.Toast
import androidx.biometric.BiometricPrompt.PromptInfo.Builder as PromptInfoBuilder
import androidx.biometric.BiometricManager
import app.ui.dispatch.LambdaDispatcher
import androidx.biometric.BiometricPrompt
import secret.calculator.vault.R
import secret.calculator.vault.ui.setting.SettingScreen

/**
 * SettingScreenAction attaches ids 0 to 3 to the four attempt radio buttons of the reset sheet, so
 * each id maps to a count four higher.
 */
class SettingClickListener(val screen: SettingScreen,val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(actionId){
            0->{
                // The count here is the id plus four; for example, id 2 saves 6. Each call also
                // passes screen.alertDialog, which holds the sheet these buttons sit in.
                SettingScreen.saveResetAttempts(4, screen.alertDialog)
            }
            1->{
                SettingScreen.saveResetAttempts(5, screen.alertDialog)
            }
            2->{
                SettingScreen.saveResetAttempts(6, screen.alertDialog)
            }
            3->{
                SettingScreen.saveResetAttempts(7, screen.alertDialog)
            }
            else->{
                // Checking the switch does not save anything here; it only starts the prompt, and
                // the dispatcher receives the outcome.
                if (screen.binding.switchFingerPrint.isChecked){
                    AnalyticsLogger.logEvent("setting_Screen", "finger_print_enable")
                    val activity = screen.activity
                    // With no activity attached, nothing happens beyond the analytics event.
                    if (activity!=null){
                        // The prompt is shown only when the status is none of 12, 1 and 11
                        val status = BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                        // Missing or unavailable hardware leads to the error_finger_auth toast
                        // instead of a prompt.
                        if (status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                            // Hardware with no enrolled biometric leads to the not_in_security
                            // toast.
                            if (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                                // BiometricCallback passes true to this dispatcher on success and
                                // false on error. A failed try only shows a toast, so the prompt
                                // stays open for another try.
                                val onResult = LambdaDispatcher(screen, 9)
                                // Callbacks are delivered on the main thread, so they can show
                                // toasts and touch views.
                                val mainExecutor = ContextCompat.getMainExecutor(activity)
                                val biometricPrompt = BiometricPrompt(
                                    activity,
                                    mainExecutor,
                                    BiometricCallback(onResult, activity)
                                )
                                val promptInfoBuilder = PromptInfoBuilder()
                                promptInfoBuilder.setTitle(screen.getString(R.string.biometric_title))
                                promptInfoBuilder.setSubtitle(screen.getString(R.string.biometric_subtitle))
                                // BiometricPrompt needs negative button text when device
                                // credentials are not allowed, and build() throws without it.
                                promptInfoBuilder.setNegativeButtonText(screen.getString(R.string.cancel))
                                biometricPrompt.authenticate(promptInfoBuilder.build())
                            } else {
                                Toast.makeText(activity, screen.getString(R.string.not_in_security), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            Toast.makeText(activity, screen.getString(R.string.error_finger_auth), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }else{
                    AnalyticsLogger.logEvent("setting_Screen", "finger_print_disable")
                    // Turning the switch off takes effect at once and needs no prompt.
                    AppPrefs.prefs.edit().putBoolean("BIOMETRIC", false).apply()
                }
            }
        }
    }
}
