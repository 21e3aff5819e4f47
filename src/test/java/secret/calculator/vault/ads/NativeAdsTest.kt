/*
 * Home is checked through its binding's nativeAdLayout after startOnHome. The other placements are
 * driven directly through NativeAdManager.loadNativeAd, given a fresh slot() pair, a callback that
 * collects the answers, the placement name and the unit id "id".
 */
package secret.calculator.vault.ads

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.nativead.NativeAdManager
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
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

/** Native ads per placement (NativeAdManager, NativeAdListener): the home screen's slot, the other placements' rules. */
@RunWith(RobolectricTestRunner::class)
class NativeAdsTest : AdsTestBase() {

    @Test
    fun homeShowsItsAdInTheBigLayoutAndAsksForAFreshOneAfterItsImpression() {
        online()
        val slot = (startOnHome().screen() as HomeScreen).binding.nativeAdLayout
        // The home ad uses the big layout, recognisable by its ad_media view. After the
        // impression, homeAd is cleared and homeRefreshCount moves from 1 to 2.
        val shown = slot.admobNativeContainer.getChildAt(0) as NativeAdView
        assertNotNull(shown.findViewById<View>(R.id.ad_media))
        assertEquals(View.VISIBLE, slot.parentNativeContainer.visibility)
        assertEquals(View.GONE, slot.loadingAd.visibility)
        assertNull(NativeAdManager.homeAd)
        assertEquals(2, NativeAdManager.homeRefreshCount)
    }

    @Test
    fun otherPlacementsGetTheSmallLayoutAndShowTheirCachedAdAgainWithoutARequest() {
        online()
        val activity = start().get()
        for (placement in listOf("vault_images", "vault_videos", "change_icon", "settings", "onboard")) {
            val answers = mutableListOf<NativeAd?>()
            val (parent, container) = activity.slot()
            NativeAdManager.loadNativeAd({ answers += it }, container, parent, activity, placement, "id")
            idle()
            // The small layout has no ad_media, and the callback ran once with a non-null ad.
            assertNull(placement, (container.getChildAt(0) as NativeAdView).findViewById<View>(R.id.ad_media))
            assertNotNull(placement, answers.single())

            val (parent2, container2) = activity.slot()
            // This is a second request for the same placement, on a new slot and with no idle. The
            // cached ad is placed at once, no load starts and the callback is not called again, so
            // answers stays at one.
            NativeAdManager.loadNativeAd({ answers += it }, container2, parent2, activity, placement, "id")
            assertTrue(placement, container2.getChildAt(0) is NativeAdView)
            assertFalse(placement, NativeAdManager.isLoading)
            assertEquals(placement, 1, answers.size)
        }
    }

    @Test
    fun offlineTheHomeSlotHidesAndAFailedRequestHidesItsContainer() {
        offline()
        val activity = startOnHome()
        assertEquals(View.GONE, (activity.screen() as HomeScreen).binding.nativeAdLayout.root.visibility)

        // Starts as a non-null marker, so the assertNull below proves the callback ran and passed
        // null.
        var answer: Any? = "none"
        val (parent, container) = activity.slot()
        NativeAdManager.loadNativeAd({ answer = it }, container, parent, activity, "settings", "id")
        idle()
        // The failed request hides the parent container and clears isLoading.
        assertEquals(View.GONE, parent.visibility)
        assertNull(answer)
        assertFalse(NativeAdManager.isLoading)
    }

    /** A screen's native slot: the parent container and the frame the ad view goes in. */
    private fun MainActivity.slot(): Pair<ConstraintLayout, FrameLayout> {
        // A new detached pair on each call, so every request fills an empty container.
        val parent = ConstraintLayout(this)
        val container = FrameLayout(this)
        parent.addView(container)
        return parent to container
    }
}
