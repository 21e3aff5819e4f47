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
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.press(vararg keys: Int) {
        keys.forEach { findViewById<View>(it).performClick(); idle() }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun addsWithLiveResultAndEqualsMovesItIntoTheInput() {
        val activity = launch()
        activity.press(TWO, PLUS, THREE)
        assertEquals("5", activity.text(RESULT))
        activity.press(EQUAL)
        assertEquals("5", activity.text(EXPRESSION))
    }

    @Test
    fun percentAndDivisionGiveDecimals() {
        val activity = launch()
        activity.press(FIVE, ZERO, PERCENT)
        assertEquals("0.5", activity.text(RESULT))
        activity.press(CLEAR, SEVEN, DIVIDE, TWO)
        assertEquals("3.5", activity.text(RESULT))
    }

    @Test
    fun badExpressionShowsError() {
        val activity = launch()
        activity.press(EIGHT, DIVIDE, ZERO, EQUAL)
        assertEquals("Error", activity.text(RESULT))
    }

    @Test
    fun pinAndEqualsOpensTheVaultAndReturningRelocks() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        val activity = controller.setup().get()
        idle()
        activity.press(ONE, TWO, THREE, FOUR, EQUAL)
        assertEquals(R.id.fragment_container_main, activity.navController.currentDestination?.id)
        controller.pause().resume()
        idle()
        assertEquals(R.id.calculatorScreen, activity.navController.currentDestination?.id)
    }

    @Test
    fun percentRewritesTheOperandOrTheNumber() {
        val activity = launch()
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
        activity.press(ONE, TWO, PLUS, THREE, FOUR, DELETE)
        assertEquals("12+3", activity.text(EXPRESSION))
        assertEquals("15", activity.text(RESULT))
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
        activity.press(SEVEN, SEVEN, EIGHT, EIGHT, NINE, NINE, EQUAL)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        idle()
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.settingPasswordscreen, entry.destination.id)
        assertTrue(entry.arguments!!.getBoolean("forResetPassword"))
        activity.press(R.id.dropdown_container) // the toolbar's Back
        assertEquals(R.id.calculatorScreen, activity.navController.currentDestination?.id)
    }

    @Test
    fun otherSecretCodeWithFingerprintOnOpensFingerprintRecovery() {
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("BIOMETRIC", true).commit()
        val activity = launch()
        activity.press(SEVEN, FOUR, ONE, TWO, THREE, SIX, NINE, EIGHT, EQUAL)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        idle()
        assertEquals(R.id.fingerPrintRecoveryScreen, activity.navController.currentDestination?.id)
    }

    private companion object {
        // the calculator keys' view ids (layout 0x7f0d0063), as CalculatorScreen binds them
        const val RESULT = 0x7f0a0095
        const val EXPRESSION = 0x7f0a00e8
        const val CLEAR = 0x7f0a00c9
        const val DIVIDE = 0x7f0a00cb
        const val EIGHT = 0x7f0a00cd
        const val EQUAL = 0x7f0a00ce
        const val FIVE = 0x7f0a00cf
        const val FOUR = 0x7f0a00d0
        const val ONE = 0x7f0a00d6
        const val PERCENT = 0x7f0a00d7
        const val PLUS = 0x7f0a00d8
        const val SEVEN = 0x7f0a00da
        const val THREE = 0x7f0a00de
        const val TWO = 0x7f0a00df
        const val ZERO = 0x7f0a00e1
        const val DELETE = 0x7f0a00c8
        const val MINUS = 0x7f0a00d3
        const val NINE = 0x7f0a00d5
        const val SIX = 0x7f0a00dc
    }
}
