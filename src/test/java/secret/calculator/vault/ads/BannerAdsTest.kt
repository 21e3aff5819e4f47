/*
 * start(pin = null) lands on PIN setup, which loads the fixed banner into adaptiveBannerLayout;
 * the calculator reuses that same AdView through FixedBannerManager.adView. A first run leads
 * through onboarding to the language screen. Its inline banner sits in adContainer, while the
 * toolbar shows progressAd and then imageAd. Offline, every slot hides.
 */
package secret.calculator.vault.ads

import ads.FixedBannerManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator.CalculatorScreen
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen
import secret.calculator.vault.ui.home.HomeScreen
import secret.calculator.vault.ui.languages.LanguageScreen
import com.google.android.gms.ads.AdView

/** The fixed banner (PIN setup loads it, the calculator shows it) and the first-run language screen's inline banner. */
@RunWith(RobolectricTestRunner::class)
class BannerAdsTest : AdsTestBase() {

    @Test
    fun pinSetupLoadsTheFixedBannerAndTheCalculatorShowsIt() {
        online()
        val activity = start(pin = null).get()
        val setupSlot = (activity.screen() as CalculatorPinSetupScreen).binding.adaptiveBannerLayout
        assertTrue(setupSlot.getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, setupSlot.visibility)

        // set up, the user reaches home (PIN setup -> security question -> home) and taps its calculator button
        activity.navController.navigate(R.id.fragment_container_main)
        idle()
        (activity.screen() as HomeScreen).binding.lockButton.performClick()
        idle()
        val calculatorSlot = (activity.screen() as CalculatorScreen).binding.adaptiveBannerLayout
        // The very same object: the calculator shows the banner loaded on PIN setup rather than a
        // new one.
        assertSame(FixedBannerManager.adView, calculatorSlot.getChildAt(0))
        assertEquals(View.VISIBLE, calculatorSlot.visibility)
    }

    @Test
    fun offlineBothFixedBannerSlotsHide() {
        offline()
        val activity = start(pin = null).get()
        assertEquals(View.GONE, (activity.screen() as CalculatorPinSetupScreen).binding.adaptiveBannerLayout.visibility)
        // Offline, no banner view is ever stored.
        assertNull(FixedBannerManager.adView)

        // Jumps to the calculator directly; its slot must hide too, with no banner to reuse.
        activity.navController.navigate(R.id.calculatorScreen)
        idle()
        assertEquals(View.GONE, (activity.screen() as CalculatorScreen).binding.adaptiveBannerLayout.visibility)
    }

    @Test
    fun languageScreenShowsItsInlineBannerThenTheApplyButton() {
        online()
        val screen = openLanguageScreen()
        // As the load starts, the banner view is already placed while its progress shows. Two
        // seconds of looper time later, the toolbar swaps progressAd for imageAd.
        assertTrue(screen.binding.adContainer.adsContainerLayout.getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, screen.binding.adContainer.adsProgress.visibility)
        assertEquals(View.GONE, screen.binding.adContainer.txtAdsUnavailable.visibility)
        assertEquals(View.VISIBLE, screen.binding.toolbar.progressAd.visibility)

        idleFor(2000)
        assertEquals(View.GONE, screen.binding.toolbar.progressAd.visibility)
        assertEquals(View.VISIBLE, screen.binding.toolbar.imageAd.visibility)
    }

    @Test
    fun offlineLanguageScreenHidesItsAdAreaAndOffersApplyAtOnce() {
        offline()
        val screen = openLanguageScreen()
        // Offline, the whole ad area goes, and imageAd is visible without waiting any looper time.
        assertEquals(View.GONE, screen.binding.adContainer.adsMainLayout.visibility)
        assertEquals(View.GONE, screen.binding.toolbar.progressAd.visibility)
        assertEquals(View.VISIBLE, screen.binding.toolbar.imageAd.visibility)
    }

    /** First run: onboarding, then on to the language screen as its permission step does. */
    private fun openLanguageScreen(): LanguageScreen {
        // firstTime true sends the start to onboarding. Navigating to onboardingPermissionDialog
        // must land on LanguageScreen, or the cast below fails.
        val activity = start(firstTime = true, pin = null).get()
        activity.navController.navigate(R.id.onboardingPermissionDialog)
        idle()
        return activity.screen() as LanguageScreen
    }
}
