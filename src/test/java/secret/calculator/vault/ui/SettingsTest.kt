/*
 * Unlocks with the PIN, opens settings from the home card, and taps its rows one at a time. The
 * checks cover the preferences each row saves, the intents it starts, the toasts it shows and the
 * biometric prompt it opens. The activity controller is kept in a field so that a test can pause
 * and resume the activity later. Shadows of ActivityManager's started-activity queue and of
 * BiometricManager let each test read or steer what the real platform would do.
 */
package secret.calculator.vault.ui

import android.content.Intent
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.feedback.FeedBackScreen
import secret.calculator.vault.ui.home.HomeScreen
import secret.calculator.vault.ui.setting.SettingScreen

/** The settings rows, reached as a user does: PIN + '=' on the calculator, then home's settings card. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * This field is set by openSettings() and used only by tests that need to pause and resume the
     * activity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * The edit block runs inside startApp's own editor, after its defaults, so it can add keys or
     * override them before the activity starts.
     */
    private fun openSettings(edit: SharedPreferences.Editor.() -> Unit = {}): MainActivity {
        controller = startApp(edit = edit)
        val activity = controller.get()
        activity.click(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
        activity.screen<HomeScreen>().binding.settingsCard.tap()
        return activity
    }

    private fun MainActivity.settings() = screen<SettingScreen>().binding

    /**
     * Shadow.extract gives access to the framework BiometricManager's Robolectric shadow, which
     * decides what canAuthenticate reports.
     */
    private fun MainActivity.biometrics(): ShadowBiometricManager =
        Shadow.extract(getSystemService(BiometricManager::class.java))

    /**
     * Each call takes the oldest intent still waiting in the started-activity queue. The reads
     * below therefore follow the order of the taps.
     */
    private fun MainActivity.nextIntent(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun resetAttemptsSheetSavesTheChoice() {
        val activity = openSettings()
        activity.settings().shareLayout.tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.allow6Attempts).tap()
        // The default of 4 applies only if nothing was saved. Reading 6 proves the sheet stored
        // the choice.
        assertEquals(6, prefs().getInt("RESET_Attempts", 4))
    }

    @Test
    fun rateOpensTheStoreFromFourStarsElseMailAndRefusesNone() {
        val activity = openSettings()
        // Each rating reopens the dialog from the settings row, because rating closes it.
        fun rate(stars: Float) {
            activity.settings().rateLayout.tap()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RatingBar>(R.id.ratingBar).rating = stars
            dialog.findViewById<View>(R.id.btnRate).tap()
        }
        // Zero stars are refused with a toast. Five stars open the store page ending in
        // "details?id=" plus the package name. Two stars open a mail chooser instead.
        rate(0f)
        assertEquals(activity.getString(R.string.please_select_reating), ShadowToast.getTextOfLatestToast())
        rate(5f)
        val store = activity.nextIntent()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("details?id=" + activity.packageName))
        rate(2f)
        val chooser = activity.nextIntent()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.scheme)
    }

    @Test
    fun privacyShareAndFeedbackRowsLeaveForTheirActivities() {
        val activity = openSettings()
        // privacyPolicyLayout starts a view intent. settingChangeCredentialLayout starts a chooser
        // that wraps a send intent. optionLayout starts FeedBackScreen with fromSettings set.
        activity.settings().privacyPolicyLayout.tap()
        assertEquals(Intent.ACTION_VIEW, activity.nextIntent().action)
        activity.settings().settingChangeCredentialLayout.tap()
        val share = activity.nextIntent()
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        activity.settings().optionLayout.tap()
        val feedback = activity.nextIntent()
        assertEquals(FeedBackScreen::class.java.name, feedback.component!!.className)
        assertTrue(feedback.getBooleanExtra("fromSettings", false))
        // back from the outside activities: no relock
        controller.pause().resume(); idle()
        // Unlike a plain pause and resume on the calculator test, returning from these outside
        // activities stays on settings.
        assertEquals(R.id.settingScreen, activity.destination)
    }

    @Test
    fun fingerprintSwitchOffSavesFalseOnIsRefusedWithoutHardwareElsePrompts() {
        val activity = openSettings { putBoolean("BIOMETRIC", true) }
        val switch = activity.settings().settingBiometricSwitch
        assertTrue(switch.isChecked)
        // Turning the switch off saves false straight away.
        switch.tap()
        assertFalse(prefs().getBoolean("BIOMETRIC", true))
        // While canAuthenticate reports false, an attempt to turn the switch on is refused with a
        // toast.
        activity.biometrics().setCanAuthenticate(false)
        switch.tap()
        assertEquals(activity.getString(R.string.error_finger_auth), ShadowToast.getTextOfLatestToast())
        // with a usable sensor the switch asks for the fingerprint
        activity.biometrics().setCanAuthenticate(true)
        switch.tap(); switch.tap()
        // BiometricPrompt adds a fragment under this tag when it starts authentication, so finding
        // it shows that a prompt was opened.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") != null)
    }
}
