/*
 * Exercises the video player dialog, which plays through ExoPlayer. Most tests need no playback,
 * so openClip leaves the 16-byte file written by lockedFile. playSeekPauseAndTheEndRewinds writes
 * the real clip over that file and first registers a decoder, since Robolectric's codec list
 * otherwise offers none for H.264. The player works on its own thread, so the tests move the main
 * looper's clock in 100 ms slices and sleep in real time between them.
 */
package secret.calculator.vault.previews

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.previews.Previews.assertSharedThroughChooser
import secret.calculator.vault.previews.Previews.confirm
import secret.calculator.vault.previews.Previews.current
import secret.calculator.vault.previews.Previews.destination
import secret.calculator.vault.previews.Previews.downloaded
import secret.calculator.vault.previews.Previews.idle
import secret.calculator.vault.previews.Previews.lockedFile
import secret.calculator.vault.previews.Previews.openFirstItem
import secret.calculator.vault.previews.Previews.tap
import secret.calculator.vault.previews.Previews.text
import secret.calculator.vault.previews.Previews.unlockVault
import secret.calculator.vault.previews.Previews.waitUntil
import secret.calculator.vault.ui.previews.VideoPreview

/**
 * The video player dialog, opened by tapping a locked video in the Videos vault. ExoPlayer plays a real 2-second H.264
 * clip (test resource clip.mp4); Robolectric's MediaCodec stands in for the phone's decoder.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPreviewTest {

    /**
     * Written by openClip; the unlock and share tests compare against it.
     */
    private lateinit var clip: File

    /** Registers a decoder for H.264 with Robolectric's codec list: each sample comes out as a frame. */
    private fun installDecoder() {
        // The same name links the codec list entry to the decoder behaviour registered below.
        val name = "test.avc.decoder"
        // Declares an H.264 decoder with a flexible YUV 4:2:0 output format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 16, 16)).setIsEncoder(false)
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        // Input and output buffers are 4096 bytes each; the lambda copies each sample's bytes
        // straight to the output, so frames come out without real decoding.
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
    }

    private fun openClip(bytes: ByteArray? = null): MainActivity {
        clip = lockedFile(Environment.DIRECTORY_MOVIES, "clip.mp4")
        // null keeps the 16-byte file; the playback test passes the real clip's bytes instead.
        bytes?.let { clip.writeBytes(it) }
        val activity = unlockVault()
        activity.openFirstItem(R.id.lockedVideosScreen)
        assertEquals(R.id.mediaPlayerScreen, activity.destination)
        return activity
    }

    @Test
    fun unlockMovesTheVideoToDownloadsAndCloses() {
        val activity = openClip()
        val player = activity.current() as DialogFragment
        assertEquals("clip.mp4", player.text(R.id.video_title_text))
        assertEquals("Unlock", player.text(R.id.action_button))
        player.tap(R.id.action_button)
        confirm("Unlock video")
        // Unlock runs off the main thread; the wait ends once the dialog is removed and the list
        // is on top again.
        waitUntil { activity.destination == R.id.lockedVideosScreen && !player.isAdded }
        assertTrue(downloaded("clip.mp4").exists())
        assertFalse(clip.exists())
        assertEquals(0, activity.current().requireView().findViewById<RecyclerView>(R.id.media_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun playSeekPauseAndTheEndRewinds() {
        installDecoder()
        val activity = openClip(javaClass.getResourceAsStream("/clip.mp4")!!.readBytes())
        val preview = activity.current() as VideoPreview
        val seekBar = preview.requireView().findViewById<SeekBar>(R.id.video_seek_bar)!!
        val playPause = preview.requireView().findViewById<ImageView>(R.id.play_pause_button)!!
        // the 2-second clip is loaded, not playing
        playUntil { preview.player.playbackState == Player.STATE_READY }
        // The 2-second clip gives /00:02 and a seek bar max of 2000, since the bar counts
        // milliseconds.
        assertEquals("/00:02", preview.text(R.id.duration_text))
        assertEquals(2000, seekBar.max)
        assertFalse(preview.player.playWhenReady)

        // Tapping play starts playback and swaps the icon to pause.
        preview.tap(R.id.play_pause_button)
        assertEquals(R.drawable.ic_video_pause, shadowOf(playPause.drawable).createdFromResId)
        // the timeline follows the playback
        playUntil { seekBar.progress >= 1000 }
        assertEquals("00:01", preview.text(R.id.current_time_text))

        // the user drags the seek bar back to 0.5 s
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 500, true)
        idle()
        assertEquals("00:00", preview.text(R.id.current_time_text))
        assertTrue(preview.player.currentPosition in 500..900)

        // Waits for playback to resume after the seek before pausing.
        playUntil { preview.player.isPlaying }
        preview.tap(R.id.play_pause_button)
        assertFalse(preview.player.playWhenReady)
        assertEquals(R.drawable.ic_play_video, shadowOf(playPause.drawable).createdFromResId)
        // The short run lets the pause settle; 1000 ms later the position must not have moved.
        play(200)
        val pausedAt = preview.player.currentPosition
        play(1000)
        assertEquals(pausedAt, preview.player.currentPosition)

        // played to the end, the player stops at 0
        preview.tap(R.id.play_pause_button)
        // Playing to the end clears playWhenReady; play(100) then lets the rewind reach the
        // screen.
        playUntil { !preview.player.playWhenReady }
        play(100)
        assertEquals(0L, preview.player.currentPosition)
        assertEquals(0, seekBar.progress)
        assertEquals("00:00", preview.text(R.id.current_time_text))
        assertEquals(R.drawable.ic_play_video, shadowOf(playPause.drawable).createdFromResId)
    }

    /** Lets the clock run, the player's thread keeping up, until [done] holds (at most 5 s of playback). */
    private fun playUntil(done: () -> Boolean) {
        // Checks before each step, so a condition already true costs no clock time; 50 steps of
        // 100 ms make the 5 s limit.
        repeat(50) { if (done()) return; play(100) }
        assertTrue("not reached in 5 s of playback", done())
    }

    /** Lets [ms] of the clock pass, the player's thread keeping up. */
    private fun play(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    @Test
    fun shareSendsTheVideoThroughAChooser() {
        val activity = openClip()
        activity.current().tap(R.id.share_icon)
        activity.assertSharedThroughChooser("Share Video", clip)
    }
}
