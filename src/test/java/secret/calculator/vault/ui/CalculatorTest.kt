/*
 * Drives the calculator screen of a real MainActivity under Robolectric by clicking its key views
 * and reading back the expression and result text views. Each test first commits preferences for a
 * returning user with the PIN 1234, and it must do so before the activity is set up, because the
 * activity reads them when it starts. After every click the main looper is drained, so posted
 * updates land before the next key or assertion. The companion object gives readable names to the
 * view ids. The clear and backspace ids are crossed over there, as its comments note.
 */
package secret.calculator.vault.ui

import android.content.Context
import android.os.Looper
import android.widget.TextView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R

/** The calculator login: arithmetic with the live result, and the PIN + '=' that opens the vault and relocks it. */
@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    private fun launch(): MainActivity {
        // commit() writes synchronously, so the values are on disk before the activity below is
        // built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        // setup() runs create, start and resume in order. Draining the looper afterwards lets any
        // work the start-up posted finish before the first key press.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.press(vararg keys: Int) {
        // Draining after each click, rather than once at the end, makes every key's posted work
        // finish before the next key arrives.
        keys.forEach { findViewById<View>(it).performClick(); idle() }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun addsWithLiveResultAndEqualsMovesItIntoTheInput() {
        val activity = launch()
        // The result view updates live: 2 + 3 already shows 5 before '=' is pressed.
        activity.press(TWO, PLUS, THREE)
        assertEquals("5", activity.text(RESULT))
        activity.press(EQUAL)
        // '=' replaces the expression "2+3" with its result, 5.
        assertEquals("5", activity.text(EXPRESSION))
    }

    @Test
    fun percentAndDivisionGiveDecimals() {
        val activity = launch()
        // 50% gives 0.5. CLEAR then empties the input, so 7 ÷ 2 is computed alone as 3.5.
        activity.press(FIVE, ZERO, PERCENT)
        assertEquals("0.5", activity.text(RESULT))
        activity.press(CLEAR, SEVEN, DIVIDE, TWO)
        assertEquals("3.5", activity.text(RESULT))
    }

    @Test
    fun badExpressionShowsError() {
        val activity = launch()
        // Division by zero followed by '=' leaves the text "Error" in the result view.
        activity.press(EIGHT, DIVIDE, ZERO, EQUAL)
        assertEquals("Error", activity.text(RESULT))
    }

    @Test
    fun pinAndEqualsOpensTheVaultAndReturningRelocks() {
        // The controller is kept so that this same instance can be paused and resumed later. The
        // preferences are written after buildActivity but before setup(), which is the call that
        // runs onCreate.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        val activity = controller.setup().get()
        idle()
        // Typing the saved PIN and then '=' is the unlock, so the calculator hands over to the
        // vault host destination.
        activity.press(ONE, TWO, THREE, FOUR, EQUAL)
        assertEquals(R.id.fragment_container_main, activity.navController.currentDestination?.id)
        // A pause followed by a resume counts as leaving and returning, and the navigation falls
        // back to the calculator.
        controller.pause().resume()
        idle()
        assertEquals(R.id.calculatorScreen, activity.navController.currentDestination?.id)
    }

    @Test
    fun percentRewritesTheOperandOrTheNumber() {
        val activity = launch()
        // A percent after an operator is taken relative to the number before it: 50 + 10% is 50 +
        // 5 = 55. Likewise 200 − 10% is 200 − 20 = 180. A percent on a lone number divides it by
        // 100 first: 0.5 + 10 = 10.5.
        activity.press(FIVE, ZERO, PLUS, ONE, ZERO, PERCENT)
        assertEquals("55", activity.text(RESULT))
        activity.press(CLEAR, TWO, ZERO, ZERO, MINUS, ONE, ZERO, PERCENT)
        assertEquals("180", activity.text(RESULT))
        activity.press(CLEAR, FIVE, ZERO, PERCENT, PLUS, ONE, ZERO)
        assertEquals("10.5", activity.text(RESULT))
    }

    @Test
    fun deleteRecomputesOrBlanksAndClearEmptiesBoth() {
        val activity = launch()
        // Backspace turns "12+34" into "12+3", and the result is recomputed to 15.
        activity.press(ONE, TWO, PLUS, THREE, FOUR, DELETE)
        assertEquals("12+3", activity.text(EXPRESSION))
        assertEquals("15", activity.text(RESULT))
        // Two more backspaces remove '3' and then '+'. With no operator left, the result view goes
        // blank instead of echoing 12.
        activity.press(DELETE, DELETE)
        assertEquals("12", activity.text(EXPRESSION))
        assertEquals("", activity.text(RESULT))
        activity.press(CLEAR)
        assertEquals("", activity.text(EXPRESSION))
    }

    @Test
    fun pauseSavesTheInputAndTheSplashStartRestoresIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        // The input 2+3 is left in place while the activity is torn down completely. The new
        // instance below shows it again and recomputes its result.
        controller.setup().get().press(TWO, PLUS, THREE)
        controller.pause().stop().destroy()
        idle()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals("2+3", again.text(EXPRESSION))
        assertEquals("5", again.text(RESULT))
    }

    @Test
    fun secretCodeDialogOkOpensTheSecurityQuestionForResetAndBackReturns() {
        val activity = launch()
        // The digits 778899 followed by '=' show a dialog instead of unlocking or calculating.
        activity.press(SEVEN, SEVEN, EIGHT, EIGHT, NINE, NINE, EQUAL)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        idle()
        // currentBackStackEntry is read instead of currentDestination so that the arguments of the
        // navigation can be checked as well.
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.settingPasswordscreen, entry.destination.id)
        assertTrue(entry.arguments!!.getBoolean("forResetPassword"))
        activity.press(R.id.dropdown_container) // the toolbar's Back
        assertEquals(R.id.calculatorScreen, activity.navController.currentDestination?.id)
    }

    @Test
    fun otherSecretCodeWithFingerprintOnOpensFingerprintRecovery() {
        // launch() adds its keys with edit() and never calls clear(), so this BIOMETRIC flag
        // survives into the started activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("BIOMETRIC", true).commit()
        val activity = launch()
        // A second code, 74123698 and '=', shows the same kind of dialog. With the fingerprint
        // flag on, its OK leads to the fingerprint recovery screen.
        activity.press(SEVEN, FOUR, ONE, TWO, THREE, SIX, NINE, EIGHT, EQUAL)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        idle()
        assertEquals(R.id.fingerPrintRecoveryScreen, activity.navController.currentDestination?.id)
    }

    private companion object {
        // the calculator keys' view ids, as CalculatorScreen binds them
        const val RESULT = R.id.result_text
        const val EXPRESSION = R.id.expression_input
        const val CLEAR = R.id.button_delete // the "C" key
        const val DIVIDE = R.id.button_divide
        const val EIGHT = R.id.button_eight
        const val EQUAL = R.id.button_equal
        const val FIVE = R.id.button_five
        const val FOUR = R.id.button_four
        const val ONE = R.id.button_one
        const val PERCENT = R.id.button_percent
        const val PLUS = R.id.button_plus
        const val SEVEN = R.id.button_seven
        const val THREE = R.id.button_three
        const val TWO = R.id.button_two
        const val ZERO = R.id.button_zero
        const val DELETE = R.id.button_clear // the backspace key
        const val MINUS = R.id.button_minus
        const val NINE = R.id.button_nine
        const val SIX = R.id.button_six
    }
}
