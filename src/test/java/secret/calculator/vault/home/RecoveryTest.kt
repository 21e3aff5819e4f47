/*
 * Checks the security-question screen in its modes, which are chosen by the arguments given to
 * settingPasswordscreen. forResetPassword asks the saved question, calculatorPin creates or skips
 * a question for a new PIN, and no argument opens the screen from settings. Each test first
 * unlocks into home, so the saved question Favourite colour?, the answer Blue and PIN 1234 come
 * from HomeTestSupport. Saving reaches home only after a delay, which later(2000) lets pass. The
 * fingerprint test reaches into androidx.biometric by reflection to deliver a success without a
 * sensor.
 */
package secret.calculator.vault.home

import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import secret.calculator.vault.R

/** PIN recovery: the security question (reset, create, skip) and the fingerprint. */
@RunWith(RobolectricTestRunner::class)
class RecoveryTest : HomeTestSupport() {

    @Test
    fun rightAnswerInAnyCaseShowsThePinAndAWrongOneIsRefused() {
        val activity = unlock()
        activity.navController.navigate(R.id.settingPasswordscreen, Bundle().apply { putBoolean("forResetPassword", true) })
        idle()
        assertTrue(activity.shown().contains("Favourite colour?"))
        activity.type(R.id.answer_input, "red")
        activity.press(R.id.btn_continue)
        // A wrong answer keeps the user on the screen with an error text.
        assertTrue(activity.shown().contains("The answer is wrong"))
        // bLUE matches the saved Blue, so the answer check ignores case.
        activity.type(R.id.answer_input, "bLUE")
        activity.press(R.id.btn_continue)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("1234"))
    }

    @Test
    fun createSavesQuestionAnswerAndPinAndGoesHome() {
        val activity = unlock()
        activity.navController.navigate(R.id.settingPasswordscreen, Bundle().apply { putString("calculatorPin", "5678") })
        idle()
        // Continue with an empty answer shows a hint asking for a question and an answer.
        activity.press(R.id.btn_continue)
        assertTrue(activity.shown().contains("Choose a question and enter an answer"))
        activity.type(R.id.answer_input, "Rex")
        activity.press(R.id.btn_continue)
        later(2000)
        // No question was picked, so the screen's preselected question is saved; the PIN is the
        // one from the arguments.
        assertEquals(listOf("What is your favourite colour?", "Rex", "5678"),
            listOf("RECOVERY_QUESTION", "RECOVERY_ANSWER", "LOGIN_CALCULATOR_PIN").map { prefs.getString(it, null) })
        assertEquals(R.id.fragment_container_main, activity.screen())
    }

    @Test
    fun skipSavesTheDefaultsAndGoesHome() {
        val activity = unlock()
        activity.navController.navigate(R.id.settingPasswordscreen, Bundle().apply { putString("calculatorPin", "4321") })
        idle()
        activity.press(R.id.next_button)
        // Tapping the dialog's cancel_btn completes the skip, saving the default question and
        // answer with the new PIN.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_btn).performClick()
        later(2000)
        assertEquals(listOf("What is the name of this app?", "Calculator", "4321"),
            listOf("RECOVERY_QUESTION", "RECOVERY_ANSWER", "LOGIN_CALCULATOR_PIN").map { prefs.getString(it, null) })
        assertEquals(R.id.fragment_container_main, activity.screen())
    }

    @Test
    fun backLeavesTheSettingsModeButWarnsOnTheFirstRun() {
        val activity = unlock()
        activity.press(R.id.settings_card, R.id.security_question_layout)
        assertEquals(R.id.settingPasswordscreen, activity.screen())
        // When the screen is opened from settings, system Back and the toolbar's Back both return
        // to settingScreen.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.settingScreen, activity.screen())
        activity.press(R.id.security_question_layout, R.id.dropdown_container) // the toolbar's Back
        assertEquals(R.id.settingScreen, activity.screen())

        activity.navController.navigate(R.id.settingPasswordscreen, Bundle().apply { putString("calculatorPin", "5678") })
        idle()
        // With calculatorPin set, as on the first run, Back does not leave: the screen stays and
        // shows the hint.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.settingPasswordscreen, activity.screen())
        assertTrue(activity.shown().contains("Choose a question and enter an answer"))
    }

    @Test
    fun recognisedFingerprintShowsThePin() {
        val activity = unlock()
        activity.navController.navigate(R.id.fingerPrintRecoveryScreen)
        idle()
        activity.press(R.id.close_icon)
        // The prompt's outcome reaches the screen's callback through androidx.biometric's view model.
        val model = ViewModelProvider(activity)[Class.forName("androidx.biometric.BiometricViewModel") as Class<androidx.lifecycle.ViewModel>]
        // getClientCallback is not public either; it returns the callback the screen registered
        // with the prompt.
        val callback = model.javaClass.getDeclaredMethod("getClientCallback").apply { isAccessible = true }
            .invoke(model) as BiometricPrompt.AuthenticationCallback
        // AuthenticationResult has no public constructor, so it is built by reflection with a null
        // CryptoObject.
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(null, 2)
        // Calls the screen's success handler directly, as a recognised fingerprint would; the
        // dialog showing PIN 1234 must follow.
        callback.onAuthenticationSucceeded(result)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("1234"))
    }
}
