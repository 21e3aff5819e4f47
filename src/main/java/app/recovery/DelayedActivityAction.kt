/*
 * When run, asks InterstitialManager to show an interstitial from the given activity, passing a
 * SecurityQuestionCallback built from the screen and the same kind, so the kind chosen at posting
 * reaches the callback unchanged.
 */
package app.recovery

import android.app.Activity
import app.ads.InterstitialManager
import secret.calculator.vault.ui.password_recovery.SecurityQuestionScreen

/**
 * Posted 1 s after the security question was skipped (kind 0) or created (kind 1) while the loading
 * dialog shows: the interstitial is shown, and its callback moves the screen on to home.
 */
class DelayedActivityAction(
    @JvmField val activity: Activity,
    @JvmField val screen: SecurityQuestionScreen,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        InterstitialManager.showInterstitial(SecurityQuestionCallback(screen, kind), activity)
    }
}
