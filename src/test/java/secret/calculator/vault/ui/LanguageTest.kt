/*
 * Walks the language list along both of its routes. One is the first run, after onboarding is
 * skipped. The other is the settings row reached after unlocking with the PIN. Each route picks a
 * row, applies it, and checks the saved language code, the next destination and text that later
 * screens show in that language.
 */
package secret.calculator.vault.ui

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen
import secret.calculator.vault.ui.languages.LanguageScreen
import secret.calculator.vault.ui.setting.SettingScreen

/** The language list: on the first run (after onboarding) and from settings. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    /**
     * Choosing a row only selects it. The toolbar's imageAd view is the control that applies the
     * choice.
     */
    private fun MainActivity.pickAndApply(position: Int) {
        val screen = screen<LanguageScreen>()
        screen.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.tap()
        screen.binding.toolbar.imageAd.tap()
    }

    @Test
    fun firstRunApplySavesTheLanguageAndShowsPinSetupInIt() {
        // A first-time start with no saved PIN shows onboarding, and skip leads on to the language
        // list.
        val activity = startApp(firstTime = true, pin = null).get()
        activity.click(R.id.skip_btn)
        activity.pickAndApply(1) // Español
        // Applying on the first run saves the code "es", clears FIRST_TIME_USER, and leads to PIN
        // setup, whose title is already in Spanish.
        assertEquals("es", prefs().getString("SELECTED_LANG", null))
        assertFalse(prefs().getBoolean("FIRST_TIME_USER", true))
        assertEquals(R.id.calculatorSetupCompleteScreen, activity.destination)
        assertEquals("Crear PIN", activity.findViewById<TextView>(R.id.pin_title).text.toString())
    }

    @Test
    fun fromSettingsApplyGoesBackToSettingsAndLaterScreensShowThatLanguage() {
        val activity = startApp().get()
        activity.click(R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal)
        // Each pass applies one language and then checks a later screen. Spanish goes first and
        // English second, so a row index changing back shows up as wrong text.
        for ((position, code, images) in listOf(Triple(1, "es", "Imágenes"), Triple(0, "en", "Images"))) {
            activity.screen<HomeScreen>().binding.settingsCard.tap()
            // The backupLayout row is the one that leads to the language list, as the assertion
            // below confirms.
            activity.screen<SettingScreen>().binding.backupLayout.tap()
            assertEquals(R.id.settingLanguageScreen, activity.destination)
            activity.pickAndApply(position)
            assertEquals(code, prefs().getString("SELECTED_LANG", null))
            assertEquals(R.id.settingScreen, activity.destination)
            // Back from settings returns to home, whose gallery title shows the language just
            // applied.
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(images, activity.findViewById<TextView>(R.id.gallery_title).text.toString())
        }
    }
}
