package app.media.preview

import android.widget.SeekBar
import app.common.TaskRunnable
import secret.calculator.vault.ui.previews.AudioPreview
import secret.calculator.vault.ui.previews.VideoPreview

/** SeekBar.OnSeekBarChangeListener for AudioPreview + VideoPreview. */
class SeekBarListener(private val owner: PreviewFragmentBase, private val kind: Int) : SeekBar.OnSeekBarChangeListener {
    /**
     * Only user drags are acted on, so programmatic progress updates during playback never trigger
     * a seek.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (kind) {
            // AudioPreview: when user-driven, update the time TextView.
            0 -> {
                if (fromUser) {
                    val audio = owner as AudioPreview
                    audio.binding!!.currentTimeText.setText(AudioPreview.formatDuration(progress))
                }
            }
            // VideoPreview: on user seek, push the value to the player + update time TextView.
            else -> {
                if (fromUser) {
                    val video = owner as VideoPreview
                    // Seek bar max is the duration in milliseconds, so progress is used directly
                    // as the seek target.
                    val targetMs = progress.toLong()
                    video.player.seekTo(video.player.currentMediaItemIndex, targetMs)
                    video.binding!!.currentTimeText.setText(video.formatTime(targetMs))
                }
            }
        }
    }

    /**
     * The flag stays set for the whole drag and is cleared in onStopTrackingTouch.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        when (kind) {
            0 -> (owner as AudioPreview).seeking = true
            else -> (owner as VideoPreview).seeking = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (kind) {
            // AudioPreview: clear the flag + push the value to the MediaPlayer.
            0 -> {
                val audio = owner as AudioPreview
                audio.seeking = false
                // Seeking happens once on release, using the final progress in milliseconds;
                // nothing happens if no MediaPlayer exists yet.
                seekBar?.let { bar -> if (audio.mediaPlayer != null) audio.mediaPlayer!!.seekTo(bar.progress) }
            }
            // VideoPreview: clear the flag + post a runnable to the main handler.
            else -> {
                val video = owner as VideoPreview
                video.seeking = false
                // Work after the drag is posted to the main handler rather than run inline in the
                // touch callback.
                val refresh = TaskRunnable(video, 15)
                video.mainHandler.post(refresh)
            }
        }
    }
}
