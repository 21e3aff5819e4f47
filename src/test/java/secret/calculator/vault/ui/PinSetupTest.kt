/*
 * Drives the PIN setup screen with the calculator's digit keys: a first entry, a confirming entry,
 * and '=' after each. Matching entries move on to the security-question screen, passing the PIN as
 * an argument. A mismatch stays on setup and shows a toast, and start over discards the first
 * entry. Changing the PIN from settings follows the same two steps, saves the new PIN and returns
 * to settings. The helpers type the digits and read back the four PIN fields and the title.
 */
package secret.calculator.vault.ui

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen
import secret.calculator.vault.ui.setting.SettingScreen

/** PIN setup on a fresh install (no PIN saved) and the change of PIN from settings. */
@RunWith(RobolectricTestRunner::class)
class PinSetupTest {

    /**
     * Only the digits 1 to 8 are mapped. type() uses getValue, so any other character throws
     * NoSuchElementException.
     */
    private val digit = mapOf(
        '1' to R.id.button_one, '2' to R.id.button_two, '3' to R.id.button_three, '4' to R.id.button_four,
        '5' to R.id.button_five, '6' to R.id.button_six, '7' to R.id.button_seven, '8' to R.id.button_eight,
    )

    private fun MainActivity.type(pin: String) = pin.forEach { click(digit.getValue(it)) }

    /**
     * The four fields are joined in order, and empty fields add nothing, so "12" means only the
     * first two fields are filled.
     */
    private fun MainActivity.fields() =
        listOf(R.id.pin_input_1, R.id.pin_input_2, R.id.pin_input_3, R.id.pin_input_4)
            .joinToString("") { findViewById<EditText>(it).text.toString() }

    private fun MainActivity.title() = findViewById<TextView>(R.id.pin_title).text.toString()

    @Test
    fun createAndConfirmGoesOnToTheSecurityQuestionWithThePin() {
        val activity = startApp(pin = null).get()
        // The first entry followed by '=' switches the title from create to confirm.
        activity.type("1234"); activity.click(R.id.button_equal)
        assertEquals(activity.getString(R.string.confirm_password), activity.title())
        activity.type("1234"); activity.click(R.id.button_equal)
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.settingPasswordscreen, entry.destination.id)
        // The PIN reaches the security-question screen as its "calculatorPin" argument.
        assertEquals("1234", entry.arguments!!.getString("calculatorPin"))
    }

    @Test
    fun mismatchStaysAndSaysSo() {
        val activity = startApp(pin = null).get()
        activity.type("1234"); activity.click(R.id.button_equal)
        activity.type("5678"); activity.click(R.id.button_equal)
        assertEquals(R.id.calculatorSetupCompleteScreen, activity.destination)
        // The expected text is written out literally, so it has to match the app's toast exactly.
        assertEquals("Password does not matched", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startOverForgetsTheFirstEntry() {
        val activity = startApp(pin = null).get()
        activity.type("1234"); activity.click(R.id.button_equal)
        // After start over, the title is create again. Then 5678 typed twice is accepted, which
        // shows that the first 1234 was dropped.
        activity.click(R.id.start_over_layout)
        assertEquals(activity.getString(R.string.create_pin), activity.title())
        activity.type("5678"); activity.click(R.id.button_equal)
        activity.type("5678"); activity.click(R.id.button_equal)
        assertEquals("5678", activity.navController.currentBackStackEntry!!.arguments!!.getString("calculatorPin"))
    }

    @Test
    fun clearKeyDropsTheLastDigitAndDeleteKeyEmptiesAll() {
        val activity = startApp(pin = null).get()
        // As on the calculator, button_clear removes one digit and button_delete empties every
        // field.
        activity.type("123"); activity.click(R.id.button_clear)
        assertEquals("12", activity.fields())
        activity.click(R.id.button_delete)
        assertEquals("", activity.fields())
    }

    @Test
    fun changePinFromSettingsSavesItAndGoesBack() {
        val activity = startApp().get()
        activity.click(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
        activity.screen<HomeScreen>().binding.settingsCard.tap()
        // The backCard row in settings is the one that opens the change-PIN flow.
        activity.screen<SettingScreen>().binding.backCard.tap()
        // away and back: the same screen gets a new view, whose fields alone must take the digits
        activity.navController.navigate(R.id.settingScreen); idle()
        activity.navController.popBackStack(); idle()
        activity.type("5678"); activity.click(R.id.button_equal)
        activity.type("5678"); activity.click(R.id.button_equal)
        // On success the new PIN is written to LOGIN_CALCULATOR_PIN and the navigation goes back
        // to settings.
        assertEquals(R.id.settingScreen, activity.destination)
        assertEquals("5678", prefs().getString("LOGIN_CALCULATOR_PIN", null))
    }
}
