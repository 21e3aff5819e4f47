/*
 * Each test starts on home, then taps the notes card and pops back to count actions. On the third
 * action it watches LoadingDialog.dialog, InterstitialManager.isShowing and the nav destination.
 * It covers online and offline, a tap inside the 3-second gap, and another ad already holding the
 * screen.
 */
package secret.calculator.vault.ads

import app.ads.InterstitialManager
import dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen

/** The interstitial every third action (InterstitialManager.loadOrDisplay), as the home screen's notes card asks for it. */
@RunWith(RobolectricTestRunner::class)
class InterstitialTest : AdsTestBase() {

    @Test
    fun everyThirdTapShowsTheInterstitialAfterTheLoadingDialogAndStillOpensTheScreen() {
        online()
        val activity = startOnHome()
        activity.tapNotesAndComeBack()
        activity.tapNotesAndComeBack()
        // After two actions, each of which opened notes directly, an interstitial is already held
        // for the third.
        assertNotNull(InterstitialManager.interstitialAd)

        activity.tapNotes()
        // The third tap first shows the loading dialog and stays on home
        // (fragment_container_main). A second later the ad is up, the dialog is gone and notes has
        // opened beneath it.
        assertTrue(LoadingDialog.dialog!!.isShowing)
        assertEquals(R.id.fragment_container_main, activity.destination())
        idleFor(1000)
        assertTrue(InterstitialManager.isShowing)
        assertNull(LoadingDialog.dialog)
        assertEquals(R.id.allNotesScreen, activity.destination())

        // Once the ad closes, isShowing falls back to false and a replacement ad is already held.
        idleFor(1000)
        idle()
        assertFalse(InterstitialManager.isShowing)
        assertNotNull(InterstitialManager.interstitialAd)
    }

    @Test
    fun withinThreeSecondsOfTheLastInterstitialTheThirdTapOpensAtOnce() {
        online()
        val activity = startOnHome()
        activity.tapNotesAndComeBack()
        activity.tapNotesAndComeBack()
        // Stamping the last show as now puts the third tap inside the 3-second gap. Notes then
        // opens without a dialog, and the held ad is kept.
        InterstitialManager.lastInterstitialTime = System.currentTimeMillis()

        activity.tapNotes()
        assertNull(LoadingDialog.dialog)
        assertEquals(R.id.allNotesScreen, activity.destination())
        assertNotNull(InterstitialManager.interstitialAd)
    }

    @Test
    fun aShowRefusedBecauseAnotherAdIsUpClosesTheLoadingDialogAndOpensTheScreen() {
        online()
        val activity = startOnHome()
        activity.tapNotesAndComeBack()
        activity.tapNotesAndComeBack()
        activity.tapNotes()
        InterstitialManager.isShowing = true // an app-open ad took the screen during the loading second
        idleFor(1000)
        assertNull(LoadingDialog.dialog)
        assertEquals(R.id.allNotesScreen, activity.destination())
    }

    @Test
    fun offlineEveryTapOpensTheScreenWithNoAdAndNoLoadingDialog() {
        offline()
        val activity = startOnHome()
        // Offline, even the third tap opens notes at once, and no ad is ever stored.
        repeat(3) {
            activity.tapNotes()
            assertNull(LoadingDialog.dialog)
            assertEquals(R.id.allNotesScreen, activity.destination())
            activity.navController.popBackStack()
            idle()
        }
        assertNull(InterstitialManager.interstitialAd)
    }

    /**
     * Fails with ClassCastException unless home is the current screen.
     */
    private fun MainActivity.tapNotes() {
        (screen() as HomeScreen).binding.notesCard.performClick()
        idle()
    }

    private fun MainActivity.tapNotesAndComeBack() {
        tapNotes()
        assertEquals(R.id.allNotesScreen, destination())
        navController.popBackStack()
        idle()
    }

    private fun MainActivity.destination() = navController.currentDestination?.id
}
