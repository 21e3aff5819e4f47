/*
 * Each test writes the start-up preferences, builds MainActivity through create, start and resume,
 * and lets the main looper run. It then reads where the nav controller ended: onboarding on first
 * run, PIN setup without a PIN, and the calculator with fromSplash set when a PIN exists.
 */
package secret.calculator.vault

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash screen's three routes, from a real start of MainActivity and its nav graph. */
@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {

    private fun startWith(firstTime: Boolean, pin: String?): MainActivity {
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
        // This apply is Kotlin's scope function on the editor, not SharedPreferences.apply. commit
        // then writes synchronously, so MainActivity reads the values when it is created.
        prefs.edit().putBoolean("FIRST_TIME_USER", firstTime).apply {
            if (pin != null) putString("LOGIN_CALCULATOR_PIN", pin)
        }.commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what the start posted to the main looper, so the splash's routing has happened
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun firstRunGoesToOnboarding() {
        val activity = startWith(firstTime = true, pin = null)
        assertEquals(R.id.navHostFragmentOnboard, activity.navController.currentDestination?.id)
    }

    @Test
    fun noPinGoesToPinSetup() {
        val activity = startWith(firstTime = false, pin = null)
        assertEquals(R.id.calculatorSetupCompleteScreen, activity.navController.currentDestination?.id)
    }

    @Test
    fun savedPinGoesToCalculatorLoginFromSplash() {
        val activity = startWith(firstTime = false, pin = "1234")
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.calculatorScreen, entry.destination.id)
        assertTrue(entry.arguments!!.getBoolean("fromSplash"))
    }
}
