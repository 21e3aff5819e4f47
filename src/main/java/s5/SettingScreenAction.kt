/*
 * Runs one settings-screen action, chosen by actionId, each time it is invoked, and it is passed
 * around as a no-argument function, for example to UiUtils.onClick. Ids 0, 2 and 3 navigate to the
 * pass code, language and security question screens, and id 4 navigates up. Id 7 opens a web page,
 * id 8 opens a share chooser, and any id past 8 opens FeedBackScreen. Ids 5 and 6 inflate a bottom
 * sheet or a dialog, check that each required child view exists and then wire its listeners. The
 * reset sheet hands its radio buttons to SettingClickListener, while the rate dialog is kept in
 * screen.dialog so that id 1 can dismiss it.
 */
package s5

import app.notepad.ui.NoteActions
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.AppPrefs
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.DialogHelper
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import databinding.RateDialogBinding
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings as ViewFinder
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.R
import secret.calculator.vault.ui.feedback.FeedBackScreen
import secret.calculator.vault.ui.setting.SettingScreen
import app.ads.AdStateHolder
import text.TextJoiner

/**
 * Each control gets its own instance with its own id, as the Later button in id 6 does.
 */
class SettingScreenAction(
    val screen: SettingScreen,
    val actionId: Int,
    ) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                AnalyticsLogger.logEvent("setting_Screen", "change_pin_clicked")
                // The same UiUtils.isCurrentDestination check on R.id.settingScreen comes before each navigation in this
                // class; when it is false the tap does nothing beyond the analytics event.
                if (UiUtils.isCurrentDestination(screen, R.id.settingScreen)) {
                    UiUtils.navigate(
                        screen, R.id.action_settingScreen_to_passCodeScreen, bundleOf(
                            Pair("fromSettingScreen", true)
                        )
                    )
                }
            }

            1 -> {
                // screen.dialog is set by id 6 to the rate dialog; while it is null, the call is
                // skipped.
                screen.dialog?.dismiss()
            }

            2 -> {
                AnalyticsLogger.logEvent("setting_Screen", "change_language")
                if (UiUtils.isCurrentDestination(screen, R.id.settingScreen)) {
                    bundleOf(
                        Pair("fromSetting", true)
                    )
                    // The flag is raised before the navigation call, so it is already true when
                    // the language screen starts.
                    AdStateHolder.openedLanguageFromSettings = true
                    UiUtils.navigate(
                        screen,
                        R.id.action_settingScreen_to_settingLanguageScreen,
                    )
                }
            }

            3 -> {
                AnalyticsLogger.logEvent("setting_Screen", "security_question")
                if (UiUtils.isCurrentDestination(screen, R.id.settingScreen)) {
                    UiUtils.navigate(
                        screen,
                        R.id.action_settingScreen_to_securityQuestionScreen,
                        bundleOf(
                            Pair("fromSettingScreen", true)
                        )
                    )
                }
            }

            4 -> {
                // Goes back one step with no destination check, unlike the other navigation
                // branches.
                UiUtils.navigateUp(screen)
            }

            5 -> {
                AnalyticsLogger.logEvent("setting_Screen", "reset_pin_alert")
                // A new bottom sheet replaces screen.alertDialog on each tap. SettingClickListener
                // reads this same field when an attempt count is picked.
                screen.alertDialog = BottomSheetDialog(screen.requireContext())
                // Inflated with no parent; the root, later cast to ConstraintLayout, becomes the
                // sheet's content.
                val view = screen.layoutInflater.inflate(R.layout.reset_pin_failed_bottomsheet, null, false)
                // Every required view is looked up in turn; the last id tried is the one reported as missing
                var missingId = R.id.allow4Attempts
                val allow4Attempts = ViewFinder.findChildViewById(view, R.id.allow4Attempts) as RadioButton?
                if (allow4Attempts != null) {
                    missingId = R.id.allow6Attempts
                    val allow6Attempts = ViewFinder.findChildViewById(view, R.id.allow6Attempts) as RadioButton?
                    if (allow6Attempts != null) {
                        missingId = R.id.allow5Attempts
                        val allow5Attempts = ViewFinder.findChildViewById(view, R.id.allow5Attempts) as RadioButton?
                        if (allow5Attempts != null) {
                            missingId = R.id.radioGroup
                            // radioGroup, title and description are only checked for presence and
                            // are not kept.
                            if ((ViewFinder.findChildViewById(view, R.id.radioGroup) as RadioGroup?) != null) {
                                missingId = R.id.allow7Attempts
                                val allow7Attempts = ViewFinder.findChildViewById(view, R.id.allow7Attempts) as RadioButton?
                                if (allow7Attempts != null) {
                                    missingId = R.id.title
                                    if ((ViewFinder.findChildViewById(view, R.id.title) as TextView?) != null) {
                                        missingId = R.id.description
                                        if ((ViewFinder.findChildViewById(view, R.id.description) as TextView?) != null) {
                                            // Reached only when all seven lookups succeeded.
                                            val layout = view as ConstraintLayout
                                            screen.alertDialog?.setContentView(layout)

                                            // The count defaults to 4 when nothing is stored; a
                                            // stored value outside 4 to 7 leaves every button
                                            // unchecked.
                                            val prefsResetAttempts = AppPrefs.prefs.getInt("RESET_Attempts", 4)

                                            // For example, a stored 6 checks allow6Attempts. Note
                                            // that the buttons were looked up in the order 4, 6,
                                            // 5, 7.
                                            if (prefsResetAttempts == 4){
                                                allow4Attempts.isChecked = true
                                            } else if (prefsResetAttempts == 5){
                                                allow5Attempts.isChecked = true
                                            } else if (prefsResetAttempts == 6){
                                                allow6Attempts.isChecked = true
                                            } else if (prefsResetAttempts == 7){
                                                allow7Attempts.isChecked = true
                                            }
                                            // Listener ids 0 to 3 become counts 4 to 7 in
                                            // SettingClickListener.
                                            allow4Attempts.setOnClickListener(SettingClickListener(screen,0))
                                            allow5Attempts.setOnClickListener(SettingClickListener(screen,1))
                                            allow6Attempts.setOnClickListener(SettingClickListener(screen,2))
                                            allow7Attempts.setOnClickListener(SettingClickListener(screen,3))
                                            screen.alertDialog?.show()
                                            // Returning here skips the throw below, which is
                                            // reached only when some lookup returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the id of the last lookup into its resource name for the
                // message. For example, if only title is missing, the name of R.id.title is
                // reported.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            6 -> {
                AnalyticsLogger.logEvent("setting_Screen", "rate_us")
                // Uses the same look-up-then-throw pattern as the reset sheet, over six views.
                val view = screen.layoutInflater.inflate(R.layout.rate_dialog, null, false)
                // Every required view is looked up in turn; the last id tried is the one reported as missing
                var missingId = R.id.btnLater
                val btnLater = ViewFinder.findChildViewById(view, R.id.btnLater) as MaterialButton?
                if (btnLater != null) {
                    missingId = R.id.container
                    val container = ViewFinder.findChildViewById(view, R.id.container) as FrameLayout?
                    if (container != null) {
                        missingId = R.id.ratingBar
                        val ratingBar = ViewFinder.findChildViewById(view, R.id.ratingBar) as RatingBar?
                        if (ratingBar != null) {
                            missingId = R.id.title
                            if ((ViewFinder.findChildViewById(view, R.id.title) as TextView?) != null) {
                                missingId = R.id.btnRate
                                val btnRate = ViewFinder.findChildViewById(view, R.id.btnRate) as MaterialButton?
                                if (btnRate != null) {
                                    missingId = R.id.description
                                    if ((ViewFinder.findChildViewById(view, R.id.description) as TextView?) != null) {
                                        val layout = view as ConstraintLayout
                                        // The binding carries the root, both buttons, the
                                        // container and the rating bar, and is handed to
                                        // NoteActions with id 1 for the Rate button.
                                        val binding = RateDialogBinding(layout, btnLater, container, ratingBar, btnRate)
                                        // A plain Dialog with the AppCompat dialog theme, unlike
                                        // the bottom sheet used by id 5.
                                        val rateDialog = Dialog(screen.requireContext(), R.style.Theme_AppCompat_Dialog)
                                        // When DialogHelper.setContent returns no window, the
                                        // background call is skipped.
                                        val window = DialogHelper.setContent(rateDialog, layout, true)
                                        if (window != null) {
                                            DialogHelper.setWindowBackground(0, window)
                                        }
                                        // The dialog is shown only while the screen is visible and
                                        // not detached, but it is stored in screen.dialog either
                                        // way.
                                        if (screen.isVisible && !screen.isDetached) {
                                            rateDialog.show()
                                        }
                                        screen.dialog = rateDialog
                                        // Later reuses this class with id 1, which dismisses
                                        // screen.dialog, the rate dialog just stored.
                                        UiUtils.onClick(btnLater, SettingScreenAction(screen, 1))
                                        UiUtils.onClick(btnRate, NoteActions(1, binding, screen))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            7 -> {
                AnalyticsLogger.logEvent("setting_Screen", "privacy_policy")
                // Both flags are set before leaving for an outside activity, and they stay set
                // even if the launch below fails.
                AdStateHolder.launchedExternalActivity = true

                InterstitialManager.adsEnabled = false
                // If no app can handle the view intent, the exception is swallowed and the tap has
                // no visible effect.
                try {
                    val privacyUriIntent =
                        Uri.parse("https://privacy-policy.example/home")
                    screen.startActivity(Intent(Intent.ACTION_VIEW, privacyUriIntent))
                } catch (ignored: Exception) {
                }
            }

            8 -> {
                AnalyticsLogger.logEvent("setting_Screen", "share_app")
                // Without an attached activity, only the event is logged and neither flag changes.
                val activity = screen.activity
                if (activity != null) {
                    AdStateHolder.launchedExternalActivity = true
                    InterstitialManager.adsEnabled = false
                    // A plain-text send intent; the subject comes from fileShareLink. The text is
                    // privacy_policy_msg joined with newlines, followed by an app page address
                    // built from activity.packageName. The chooser is started for a result with
                    // request code 99.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"

                    // below line is to pass subject
                    intent.putExtra(Intent.EXTRA_SUBJECT, screen.getString(R.string.fileShareLink))

                    // below line is to pass any text
                    // that we have to share from our app.
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        TextJoiner.join(
                            "\n", activity.resources.getString(R.string.privacy_policy_msg), "\n\n"
                        ) + "\nhttps://play.google.com/store/apps/details?id=" + activity.packageName
                    )

                    // at last we are calling
                    // start activity method to share.
                    screen.startActivityForResult(Intent.createChooser(intent, "choose one"), 99)
                }
            }

            else -> {
                // Unlike ids 7 and 8, this branch leaves InterstitialManager.adsEnabled as it is,
                // and unlike the navigation branches it runs without a destination check.
                AdStateHolder.launchedExternalActivity = true
                AnalyticsLogger.logEvent("setting_Screen", "feedback")
                val intent = Intent(screen.requireContext(), FeedBackScreen::class.java)
                // fromSettings = true reaches FeedBackScreen as an intent extra.
                intent.putExtra("fromSettings", true)
                screen.startActivity(intent)
            }

        }
    }
}
