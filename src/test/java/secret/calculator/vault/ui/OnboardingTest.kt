/*
 * Starts the app as a first-time user with no PIN and drives the onboarding pager with its next
 * and skip controls. Next moves through the three pages and, on the last page, leaves for the
 * language list. Skip leaves at once. A system back press is swallowed while onboarding is shown.
 */
package secret.calculator.vault.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.R
import secret.calculator.vault.ui.onboardings.OnboardMain

/** The first run's three onboarding pages, from a fresh install. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun nextWalksThePagesThenLeavesForTheLanguageList() {
        val activity = startApp(firstTime = true, pin = null).get()
        // The pager is read once, before any clicks, so its current item reflects the moves that
        // follow.
        val pager = activity.screen<OnboardMain>().binding.pager
        activity.click(R.id.onboard_next)
        activity.click(R.id.onboard_next)
        // After two presses of next, the pager is on index 2, the third page, and the destination
        // is still onboarding.
        assertEquals(2, pager.currentItem)
        assertEquals(R.id.navHostFragmentOnboard, activity.destination)
        // A third press of next, on the last page, navigates away instead of paging.
        activity.click(R.id.onboard_next)
        assertEquals(R.id.languageScreenIntro, activity.destination)
    }

    @Test
    fun backIsSwallowedAndSkipLeavesForTheLanguageList() {
        val activity = startApp(firstTime = true, pin = null).get()
        // Back goes through the activity's dispatcher, the same way a system back press would, and
        // the destination does not change.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.navHostFragmentOnboard, activity.destination)
        activity.click(R.id.skip_btn)
        assertEquals(R.id.languageScreenIntro, activity.destination)
    }
}
