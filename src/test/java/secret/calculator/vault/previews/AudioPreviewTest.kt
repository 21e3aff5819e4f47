/*
 * Plays a locked audio file in the audio player dialog using Robolectric's ShadowMediaPlayer,
 * which knows the file only by its path and takes its length from the registered MediaInfo.
 * openSong writes the file, registers it, unlocks the vault and opens the first audio row, so
 * every test starts with the dialog on top. play advances the main looper's clock, which drives
 * both the dialog's progress updates and the shadow player's position. The tests check the time
 * text, the seek bar and the play icon, then restore and share.
 */
package secret.calculator.vault.previews

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.previews.Previews.assertSharedThroughChooser
import secret.calculator.vault.previews.Previews.confirm
import secret.calculator.vault.previews.Previews.current
import secret.calculator.vault.previews.Previews.destination
import secret.calculator.vault.previews.Previews.downloaded
import secret.calculator.vault.previews.Previews.lockedFile
import secret.calculator.vault.previews.Previews.openFirstItem
import secret.calculator.vault.previews.Previews.tap
import secret.calculator.vault.previews.Previews.text
import secret.calculator.vault.previews.Previews.unlockVault
import secret.calculator.vault.previews.Previews.waitUntil
import secret.calculator.vault.ui.previews.AudioPreview
import java.io.File
import java.time.Duration

/** The audio player dialog, opened by tapping a locked audio in the Audios vault; the song lasts 1:05. */
@RunWith(RobolectricTestRunner::class)
class AudioPreviewTest {

    /**
     * Set by openSong, so the restore and share tests can check the same file.
     */
    private lateinit var song: File

    private fun openSong(): MainActivity {
        song = lockedFile(Environment.DIRECTORY_MUSIC, "song.mp3")
        // 65,000 ms is the 1:05 length; the 0 is the preparation delay, so preparing finishes at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.absolutePath), ShadowMediaPlayer.MediaInfo(65_000, 0))
        val activity = unlockVault()
        // row_click_target is the view in the row that opens the player.
        activity.openFirstItem(R.id.lockedAudiosScreen, R.id.row_click_target)
        assertEquals(R.id.audioPlayerDialog, activity.destination)
        return activity
    }

    /**
     * idleFor runs every task due within millis of clock time, so one 3,250 ms call covers several
     * progress ticks.
     */
    private fun play(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private val AudioPreview.seekBar get() = requireView().findViewById<SeekBar>(R.id.audio_seek_bar)

    @Test
    fun playRunsTheTimeAndSeekBarAndPauseStopsThem() {
        val player = openSong().current() as AudioPreview
        assertEquals("song.mp3", player.text(R.id.name_text))
        // The duration text is the total with a leading slash: 65 s gives /01:05.
        assertEquals("/01:05", player.text(R.id.duration_text))
        player.tap(R.id.play_pause_button)
        play(3_250)
        // After 3,250 ms the time shows whole seconds, 00:03; the bar may lag the last tick, hence
        // the 3,000 to 3,250 range.
        assertEquals("00:03", player.text(R.id.current_time_text))
        assertTrue(player.seekBar.progress in 3_000..3_250)
        player.tap(R.id.play_pause_button)
        // Three more seconds pass while paused; the player must have stopped and the time must
        // stay at 00:03.
        play(3_000)
        assertFalse(player.mediaPlayer!!.isPlaying)
        assertEquals("00:03", player.text(R.id.current_time_text))
    }

    @Test
    fun draggingTheSeekBarMovesPlaybackThere() {
        val player = openSong().current() as AudioPreview
        // Robolectric's dialog theme has no minimum width, so the dialog would wrap its 0-wide content; a phone's fills the screen.
        player.dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Previews.idle()
        val bar = player.seekBar
        // Three quarters across the bar is about 48,750 of 65,000 ms; the 40,000 to 60,000 range
        // allows for the bar's padding.
        val x = bar.width * 0.75f
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        // DOWN and UP at the same x, 50 ms apart, make a tap that sets the progress there and
        // releases the thumb.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        Previews.idle()
        assertTrue(bar.progress in 40_000..60_000)
        // The time text and the player's position both follow the new progress.
        assertEquals(AudioPreview.formatDuration(bar.progress), player.text(R.id.current_time_text))
        assertEquals(bar.progress, player.mediaPlayer!!.currentPosition)
    }

    @Test
    fun reachingTheEndResetsToZero() {
        val player = openSong().current() as AudioPreview
        player.tap(R.id.play_pause_button)
        // 70 s runs past the 65 s end, so completion has run: playback stopped, bar and time at
        // zero, play icon back.
        play(70_000)
        assertFalse(player.mediaPlayer!!.isPlaying)
        assertEquals(0, player.seekBar.progress)
        assertEquals("00:00", player.text(R.id.current_time_text))
        assertEquals(R.drawable.play_button, shadowOf(player.requireView().findViewById<ImageView>(R.id.play_pause_button).drawable).createdFromResId)
    }

    @Test
    fun restoreMovesTheAudioToDownloadsAndCloses() {
        val activity = openSong()
        val player = activity.current() as DialogFragment
        assertEquals("Restore", player.text(R.id.action_button))
        player.tap(R.id.action_button)
        confirm("Restore audio")
        // Restore runs off the main thread; the wait ends once the dialog is gone and the audio
        // list is on top.
        waitUntil { activity.destination == R.id.lockedAudiosScreen && !player.isAdded }
        assertTrue(downloaded("song.mp3").exists())
        assertFalse(song.exists())
        // The only audio has left the vault, so the list is empty.
        assertEquals(0, activity.current().requireView().findViewById<RecyclerView>(R.id.media_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun shareSendsTheAudioThroughAChooser() {
        val activity = openSong()
        activity.current().tap(R.id.share_icon)
        activity.assertSharedThroughChooser("Share Audio", song)
    }
}
