/*
 * Handles AdResultCallback results for the security-question screen. It closes the shared loading
 * dialog, sets InterstitialManager.actionStep to 1, and navigates to the home fragment with the
 * screen's inputConfig if the setting-password screen is still the current destination. Both kind
 * branches do the same work, so kind does not change the result.
 */
package app.recovery

import app.ads.InterstitialManager
import app.callbacks.AdResultCallback
import dialogs.LoadingDialog
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.password_recovery.SecurityQuestionScreen

class SecurityQuestionCallback(
    val screen: SecurityQuestionScreen,
    val kind: Int
) : AdResultCallback {

    override fun invoke(callBack: Any?): Any? {
        when (kind) {
            0 -> {
                try {
                    // If dismiss throws, the reference is not cleared, but actionStep and
                    // navigation below still run.
                    LoadingDialog.dialog?.dismiss()
                    LoadingDialog.dialog = null
                } catch (ignored: IllegalArgumentException) {
                    // Dismissal failures are ignored
                }
                InterstitialManager.actionStep = 1
                if (UiUtils.isCurrentDestination(screen, R.id.settingPasswordscreen)) {
                    UiUtils.navigate(screen, R.id.action_settingPasswordscreen_to_homeFragment, null,
                        screen.inputConfig)
                }
            }
            else -> {
                try {
                    LoadingDialog.dialog?.dismiss()
                    LoadingDialog.dialog = null
                } catch (ignored: IllegalArgumentException) {
                    // Dismissal failures are ignored
                }
                InterstitialManager.actionStep = 1
                if (UiUtils.isCurrentDestination(screen, R.id.settingPasswordscreen)) {
                    UiUtils.navigate(screen, R.id.action_settingPasswordscreen_to_homeFragment, null,
                        screen.inputConfig)
                }
            }
        }
        return Unit
    }
}
