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
                    val a = owner as AudioPreview
                    a.binding!!.currentTimeText.setText(AudioPreview.formatDuration(progress))
                }
            }
            // VideoPreview: on user seek, push the value to the player + update time TextView.
            else -> {
                if (fromUser) {
                    val v = owner as VideoPreview
                    // Seek bar max is the duration in milliseconds, so progress is used directly
                    // as the seek target.
                    val targetMs = progress.toLong()
                    v.player.seekTo(v.player.currentMediaItemIndex, targetMs)
                    v.binding!!.currentTimeText.setText(v.formatTime(targetMs))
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
                val a = owner as AudioPreview
                a.seeking = false
                // Seeking happens once on release, using the final progress in milliseconds;
                // nothing happens if no MediaPlayer exists yet.
                seekBar?.let { s -> if (a.mediaPlayer != null) a.mediaPlayer!!.seekTo(s.progress) }
            }
            // VideoPreview: clear the flag + post a runnable to the main handler.
            else -> {
                val v = owner as VideoPreview
                v.seeking = false
                // Work after the drag is posted to the main handler rather than run inline in the
                // touch callback.
                val r = TaskRunnable(v, 15)
                v.mainHandler.post(r)
            }
        }
    }
}
