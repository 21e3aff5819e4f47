/*
 * Handles the security-question screen's clicks, chosen by kind, and keeps the recovery question,
 * answer and calculator PIN in AppPrefs. Saving takes one of three paths based on the screen
 * flags. A reset compares the typed answer with the stored one and shows the PIN. An update from
 * settings replaces the question and answer. First-time creation also stores the PIN. Creating,
 * updating and skipping all hide the save button, show progress and post a delayed action one
 * second later.
 */
package app.recovery

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.AppPrefs
import androidx.work.DialogHelper
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import app.callbacks.NoArgAction
import dialogs.LoadingDialog
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.databinding.RecoveredPinDialogBinding
import secret.calculator.vault.ui.password_recovery.SecurityQuestionScreen
import java.util.Locale

/**
 * Kind 0 opens the skip dialog, 1 dismisses and leaves, 2 handles going back, 3 saves, 4 only
 * dismisses, and any other value confirms a skip. The recovered-PIN dialog builds kind 1 itself
 * for its done button.
 */
class SecurityQuestionAction(
    val screen: SecurityQuestionScreen,
    val kind: Int
) : NoArgAction<Unit> {

    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                screen.showSkipDialog()
            }
            1 -> {
                val dialog: Dialog? = screen.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                if (UiUtils.isCurrentDestination(screen, R.id.settingPasswordscreen)) {
                    UiUtils.navigateUp(screen)
                }
            }
            2 -> {
                // Leaving is blocked only during first-time setup, where a warning asks for a
                // question instead. The reset and settings flows simply go back.
                if (!screen.isForResetPassword && !screen.isFromSettingScreen) {
                    UiUtils.show(screen.binding.warning)
                    screen.binding.warning.text = screen.getString(R.string.security_question_error_label)
                } else {
                    UiUtils.navigateUp(screen)
                }
            }
            3 -> {
                if (screen.isInputValid) {
                    if (screen.isForResetPassword) {
                        AnalyticsLogger.logEvent("security_question", "password_reset")
                        // Both sides are trimmed and lowercased with Locale.ROOT, so " Blue "
                        // matches a saved "blue". Locale.ROOT avoids locale-specific case rules
                        // such as the Turkish dotless i.
                        val answer = screen.binding.answerInput.text.toString().trim().lowercase(Locale.ROOT)
                        val savedAnswer = AppPrefs.prefs.getString("RECOVERY_ANSWER", "null").toString().trim().lowercase(Locale.ROOT)
                        if (answer == savedAnswer) {
                            // Shows the stored PIN in a dialog
                            val dialogBinding = RecoveredPinDialogBinding.inflate(screen.layoutInflater)
                            // The dialog is kept in screen.dialog so that kinds 1 and 4 can
                            // dismiss it later.
                            val pinDialog = Dialog(screen.requireContext(), 2132083859)
                            screen.dialog = pinDialog
                            pinDialog.setContentView(dialogBinding.root)
                            val dialog = screen.dialog
                            if (dialog != null) {
                                dialog.setCancelable(true)
                            }
                            val window = screen.dialog?.window
                            if (window != null) {
                                DialogHelper.setWindowBackground(0, window)
                            }
                            // The dialog is shown only while the fragment is visible and attached,
                            // but the PIN text is still filled in either way.
                            if (screen.isVisible && !screen.isDetached) {
                                screen.dialog?.show()
                            }
                            val savedPin = AppPrefs.prefs.getString("LOGIN_CALCULATOR_PIN", "null").toString()
                            dialogBinding.pinText.text = savedPin
                            // Done reuses this class with kind 1, which dismisses this dialog and
                            // navigates up if the setting destination is still current.
                            UiUtils.onClick(dialogBinding.doneButton, SecurityQuestionAction(screen, 1))
                        } else {
                            UiUtils.show(screen.binding.warning)
                            screen.binding.warning.text = screen.getString(2132017422)
                        }
                    } else if (screen.isFromSettingScreen) {
                        AnalyticsLogger.logEvent("security_question", "password_updated")
                        val question: CharSequence? = screen.binding.questionInput.text
                        // An empty question field falls back to the hint, so this branch always
                        // stores a question even when the user keeps the suggested one.
                        if (question != null && question.length != 0) {
                            AppPrefs.prefs.edit().putString("RECOVERY_QUESTION", screen.binding.questionInput.text.toString()).apply()
                        } else {
                            AppPrefs.prefs.edit().putString("RECOVERY_QUESTION", screen.binding.questionInput.hint.toString()).apply()
                        }
                        // The answer is stored as typed, because the reset comparison trims and
                        // lowercases both sides.
                        AppPrefs.prefs.edit().putString("RECOVERY_ANSWER", screen.binding.answerInput.text.toString()).apply()
                        UiUtils.makeInvisible(screen.binding.saveButton)
                        UiUtils.show(screen.binding.progressBar)
                        // The one-second delay keeps the progress bar visible before
                        // DelayedScreenAction with kind 0 runs.
                        Handler(Looper.getMainLooper()).postDelayed(DelayedScreenAction(screen, 0), 1000L)
                    } else {
                        AnalyticsLogger.logEvent("security_question", "password_created")
                        val question: CharSequence? = screen.binding.questionInput.text
                        if (question != null && question.length != 0) {
                            AppPrefs.prefs.edit().putString("RECOVERY_QUESTION", screen.binding.questionInput.text.toString()).apply()
                        } else {
                            AppPrefs.prefs.edit().putString("RECOVERY_QUESTION", screen.binding.questionInput.hint.toString()).apply()
                        }
                        AppPrefs.prefs.edit().putString("RECOVERY_ANSWER", screen.binding.answerInput.text.toString()).apply()
                        // Of the three save paths, only creation writes the PIN, taken from
                        // screen.calculatorPin.
                        AppPrefs.prefs.edit().putString("LOGIN_CALCULATOR_PIN", screen.calculatorPin).apply()
                        UiUtils.makeInvisible(screen.binding.saveButton)
                        UiUtils.show(screen.binding.progressBar)
                        val activity = screen.activity
                        if (activity != null) {
                            // If an interstitial is loaded, a loading dialog is shown and
                            // isAdShowing is set before DelayedActivityAction with kind 1 runs.
                            // Otherwise actionStep is set to 1 and DelayedScreenAction with kind 1
                            // runs.
                            if (InterstitialManager.interstitialAd != null) {
                                LoadingDialog.show(activity)
                                AdStateHolder.isAdShowing = true
                                Handler(Looper.getMainLooper()).postDelayed(DelayedActivityAction(activity, screen, 1), 1000L)
                            } else {
                                InterstitialManager.actionStep = 1
                                Handler(Looper.getMainLooper()).postDelayed(DelayedScreenAction(screen, 1), 1000L)
                            }
                        }
                    }
                } else {
                    // When input is invalid, only the error label is shown and nothing is stored.
                    UiUtils.show(screen.binding.warning)
                    screen.binding.warning.text = screen.getString(R.string.security_question_error_label)
                }
            }
            4 -> {
                val dialog: Dialog? = screen.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            else -> {
                // Skipping stores a question and answer from string resources in place of user
                // input, together with the PIN. It then takes the loading-dialog path without
                // checking for a loaded interstitial.
                AnalyticsLogger.logEvent("security_question", "password_skipped")
                val dialog: Dialog? = screen.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                AppPrefs.prefs.edit().putString("RECOVERY_QUESTION", screen.getString(2132017642)).apply()
                AppPrefs.prefs.edit().putString("RECOVERY_ANSWER", screen.getString(2132017291)).apply()
                AppPrefs.prefs.edit().putString("LOGIN_CALCULATOR_PIN", screen.calculatorPin).apply()
                UiUtils.makeInvisible(screen.binding.saveButton)
                UiUtils.show(screen.binding.progressBar)
                val activity = screen.activity
                if (activity != null) {
                    LoadingDialog.show(activity)
                    AdStateHolder.isAdShowing = true
                    Handler(Looper.getMainLooper()).postDelayed(DelayedActivityAction(activity, screen, 0), 1000L)
                }
            }
        }
    }
}
