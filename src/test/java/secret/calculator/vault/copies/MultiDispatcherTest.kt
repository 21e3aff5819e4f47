/*
 * Tests MultiDispatcher in two roles: a failure listener that resets the shared ad state, and
 * bundle creators for a single FrameEntry and for a FrameSet of entries. The ad state lives in the
 * AdStateHolder singleton, so the first test sets it to true before checking the reset.
 */
package secret.calculator.vault.copies

import android.net.Uri
import android.os.Bundle
import app.ads.AdStateHolder
import app.dispatch.MultiDispatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.FrameEntry
import playback.FrameSet

/** app.dispatch.MultiDispatcher: kind 17 (a failed remote fetch) clears the ad state; the ExoPlayer bundle creators. */
@RunWith(RobolectricTestRunner::class)
class MultiDispatcherTest {
    @Test
    fun kind17ClearsTheAdState() {
        // Starting from true makes the reset visible; from false the assertion would pass with no
        // change.
        AdStateHolder.adState.value = true
        MultiDispatcher(17).onFailure(Exception("fetch failed"))
        assertFalse(AdStateHolder.adState.value)
    }

    @Test
    fun bundleCreatorsReadTheirKeysAndDefaults() {
        val uri = Uri.parse("https://ads.example/1")
        val entry = MultiDispatcher(13).fromBundle(Bundle().apply {
            putLong(FrameEntry.KEY_ID, 5L)
            putInt(FrameEntry.KEY_COUNT, 1)
            putParcelableArrayList(FrameEntry.KEY_URIS, arrayListOf(uri))
            putBoolean(FrameEntry.KEY_SERVER_SIDE_INSERTED, true)
        }) as FrameEntry
        assertEquals(5L, entry.id)
        assertEquals(1, entry.count)
        assertArrayEquals(arrayOf(uri), entry.uris)
        // No states were written, yet the creator supplies an empty array rather than null.
        assertEquals(0, entry.states.size)
        assertTrue(entry.isServerSideInserted)

        val set = MultiDispatcher(12).fromBundle(Bundle().apply {
            // The set's entries are nested bundles, each decoded like a single entry, so an entry
            // holding only an id still builds.
            putParcelableArrayList(FrameSet.KEY_ENTRIES, arrayListOf(Bundle().apply { putLong(FrameEntry.KEY_ID, 7L) }))
        }) as FrameSet
        assertEquals(7L, set.entries.single().id)
        // With no duration key, durationUs falls back to -9223372036854775807, which is
        // Long.MIN_VALUE + 1, and baseTimeUs falls back to 0.
        assertEquals(-9223372036854775807L, set.durationUs)
        assertEquals(0L, set.baseTimeUs)
    }
}
