/*
 * Starts offline on the home screen and waits up to ten real seconds for AnalyticsLogger.analytics
 * to be set. It then taps the notes card and looks for the event line under the FirebaseAnalytics
 * log tag.
 */
package secret.calculator.vault.ads

import app.analytics.AnalyticsLogger
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import secret.calculator.vault.ui.home.HomeScreen

/** Analytics events: AnalyticsInitializer (started by the application) hands AnalyticsLogger its sink; a tap's event reaches the log. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : AdsTestBase() {

    @Test
    fun aHomeCardTapReachesTheAnalyticsLog() {
        offline()
        val activity = startOnHome()
        // the initializer runs on an IO coroutine started by the application: wait for it, bounded
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeps in real time, because looper time does not move that work. On timeout the loop
        // just ends and the assertion below fails.
        while (AnalyticsLogger.analytics == null && System.currentTimeMillis() < deadline) Thread.sleep(10)

        (activity.screen() as HomeScreen).binding.notesCard.performClick()
        idle()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "home_Screen event=notes_btn_clicked" })
    }
}
