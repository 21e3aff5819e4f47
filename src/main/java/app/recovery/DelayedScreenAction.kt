/*
 * Chooses by kind between two endings for the security question screen: 0 navigates up through
 * UiUtils, and any other value calls SecurityQuestionCallback with true, the same callback
 * DelayedActivityAction hands to the interstitial.
 */
package app.recovery

import com.bumptech.glide.UiUtils
import secret.calculator.vault.ui.password_recovery.SecurityQuestionScreen

/**
 * Posted 1 s after the security question was saved: kind 0 (changed from the settings) goes back;
 * kind 1 (created, no interstitial loaded) moves on to home as the interstitial callback would.
 */
class DelayedScreenAction(
    @JvmField val screen: SecurityQuestionScreen,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) UiUtils.navigateUp(screen) else SecurityQuestionCallback(screen, kind).invoke(true)
    }
}
