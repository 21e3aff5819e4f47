/*
 * Each test starts MainActivity, sends it to the background and back, and checks the loading cover
 * (layoutAd), UiUtils.loadingDialog and AppOpenManager.isShowingAd. The @Before runs after the
 * base class's reset. It starts the process lifecycle and keeps only the current application's
 * manager observing it. managers() finds the managers through the registry's private observerMap.
 */
package secret.calculator.vault.ads

import android.view.View
import androidx.startup.InitializationProvider
import app.appopen.AppOpenManager
import com.bumptech.glide.UiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import androidx.lifecycle.ProcessLifecycleOwner
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R

/** The app-open ad (AppOpenManager) when the app comes back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest : AdsTestBase() {

    @Before
    fun startProcessLifecycle() {
        // Robolectric runs no manifest provider: androidx.startup gives ProcessLifecycleOwner its events
        Robolectric.setupContentProvider(InitializationProvider::class.java, "secret.calculator.vault.androidx-startup")
        // ProcessLifecycleOwner is one per JVM: the managers of earlier tests' applications still observe it (and
        // would load and show over their own stale activities); only this test's application's manager stays
        managers().filter { it.application !== RuntimeEnvironment.getApplication() }
            .forEach { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
    }

    /** The app-open managers observing the process lifecycle. */
    private fun managers(): List<AppOpenManager> =
        ReflectionHelpers.getField<Iterable<Map.Entry<Any, Any>>>(ProcessLifecycleOwner.get().lifecycle, "observerMap")
            .map { it.key }.filterIsInstance<AppOpenManager>()

    @Test
    fun comingBackShowsTheAdBehindItsLoadingCoverThenLoadsTheNextAndCapsTheNextReturn() {
        online()
        val controller = start()
        val cover = controller.get().findViewById<View>(R.id.layoutAd)
        // single() also checks that the @Before left exactly one manager; start() while online has
        // already loaded firstAd.
        val manager = managers().single()
        val firstAd = manager.loadedAd!!
        controller.backgroundAndBack()
        // Right after the return, the cover and the loading dialog are up before any ad shows.
        assertEquals(View.VISIBLE, cover.visibility)
        assertTrue(UiUtils.loadingDialog!!.isShowing)

        // About 1.5 s later the ad is showing. One more second and an idle find it closed, the
        // cover gone and a different ad already loaded.
        idleFor(1500)
        assertTrue(AppOpenManager.isShowingAd)
        idleFor(1000)
        idle()
        assertFalse(AppOpenManager.isShowingAd)
        assertEquals(View.GONE, cover.visibility)
        assertNotSame(firstAd, manager.loadedAd!!)

        idleFor(1500) // the "loading" dialog after the ad closes
        // A return this soon after the dismissal shows neither the cover nor the dialog.
        controller.backgroundAndBack()
        assertEquals(View.GONE, cover.visibility)
        assertNull(UiUtils.loadingDialog)

        // past the cap, an ad held for four hours is not shown: the return loads a fresh one
        val heldAd = manager.loadedAd!!
        // 14,400,000 ms is 4 × 60 × 60 × 1000, which is four hours. Clearing lastDismissTime
        // leaves the ad's age as the only bar, so the return replaces the held ad instead of
        // showing it.
        manager.loadTime -= 14_400_000L
        AppOpenManager.lastDismissTime = 0L
        controller.backgroundAndBack()
        assertNull(UiUtils.loadingDialog)
        assertNotSame(heldAd, manager.loadedAd!!)
    }

    @Test
    fun offlineComingBackShowsNothing() {
        offline()
        val controller = start()
        controller.backgroundAndBack()
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.layoutAd).visibility)
        assertNull(UiUtils.loadingDialog)
        assertFalse(AppOpenManager.isShowingAd)
    }

    private fun ActivityController<MainActivity>.backgroundAndBack() {
        // pause and stop take the activity to the background; restart and resume bring it back,
        // and idle runs what the return posted.
        pause().stop()
        idleFor(1000) // ProcessLifecycleOwner reports the stop after 700 ms
        restart().resume()
        idle()
    }
}
