package secret.calculator.vault.ads

import android.view.View
import androidx.startup.InitializationProvider
import app.appopen.AppOpenManager
import com.bumptech.glide.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R

/** The app-open ad (AppOpenManager) when the app comes back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest : AdsTestBase() {

    @Before
    fun startProcessLifecycle() {
        // Robolectric runs no manifest provider: androidx.startup gives ProcessLifecycleOwner its events
        Robolectric.setupContentProvider(InitializationProvider::class.java, "secret.calculator.vault.androidx-startup")
    }

    @Test
    fun comingBackShowsTheAdBehindItsLoadingCoverThenLoadsTheNextAndCapsTheNextReturn() {
        online()
        val controller = start()
        val cover = controller.get().findViewById<View>(R.id.layoutAd)
        controller.backgroundAndBack()
        assertEquals(View.VISIBLE, cover.visibility)
        assertTrue(c_2.a_3!!.isShowing)

        idleFor(1500)
        assertTrue(AppOpenManager.isShowingAd)
        idleFor(1000)
        idle()
        assertFalse(AppOpenManager.isShowingAd)
        assertEquals(View.GONE, cover.visibility)
        assertEquals(2, ShadowLog.getLogs().count { it.msg == "appOpen onAdLoaded: Ad is loaded" })

        idleFor(1500) // the "loading" dialog after the ad closes
        controller.backgroundAndBack()
        assertEquals(View.GONE, cover.visibility)
        assertNull(c_2.a_3)
    }

    @Test
    fun offlineComingBackShowsNothing() {
        offline()
        val controller = start()
        controller.backgroundAndBack()
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.layoutAd).visibility)
        assertNull(c_2.a_3)
        assertFalse(AppOpenManager.isShowingAd)
    }

    private fun ActivityController<MainActivity>.backgroundAndBack() {
        pause().stop()
        idleFor(1000) // ProcessLifecycleOwner reports the stop after 700 ms
        start().resume()
        idle()
    }
}
