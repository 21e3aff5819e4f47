/*
 * Checks PlatformWrappers against Robolectric's NotificationManager and the platform audio focus
 * builder. The fallback channel is created, registered and found again by its name, and each small
 * builder returns the expected value.
 */
package secret.calculator.vault.copies

import android.app.NotificationManager
import android.media.AudioManager
import com.google.android.gms.common.wrappers.PlatformWrappers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** com.google.android.gms.common.wrappers.PlatformWrappers: the FCM fallback channel and the small platform builders. */
@RunWith(RobolectricTestRunner::class)
class PlatformWrappersTest {
    @Test
    fun fallbackChannelIsCreatedAndFound() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val channel = PlatformWrappers.createFallbackChannel("Misc")
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
        manager.createNotificationChannel(channel)
        // findFallbackChannel reads the channel back from the manager, so it depends on
        // createNotificationChannel having registered it.
        assertEquals("Misc", PlatformWrappers.findFallbackChannel(manager).name)

        // Separate helpers create and adjust the builder, and build is called here; the resulting
        // request asks for full focus gain and does not pause when ducked.
        val request = PlatformWrappers.`j$disableWillPauseWhenDucked`(PlatformWrappers.`j$newAudioFocusRequestBuilder`()).build()
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.focusGain)
        assertFalse(request.willPauseWhenDucked())
        // The duration helper returns exactly thirty minutes.
        assertEquals(Duration.ofMinutes(30), PlatformWrappers.`j$thirtyMinutes`())
    }
}
