package app.media.preview

import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.c_2
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.Player
import secret.calculator.vault.ui.previews.VideoPreview

/** Player listener that updates the [VideoPreview] controls on playback state changes. */
class VideoPlaybackListener(private val preview: VideoPreview) : Player.Listener {
    /**
     * Only state 3 reads the duration, so the duration text and seek bar range are set once
     * playback is ready.
     */
    override fun onPlaybackStateChanged(state: Int) {
        val p = preview
        when (state) {
            2 -> c_2.R(p.binding!!.progressBar as ProgressBar)
            1 -> c_2.x(p.binding!!.progressBar as ProgressBar)
            3 -> {
                c_2.R(p.binding!!.playerView as PlayerView)
                c_2.x(p.binding!!.progressBar as ProgressBar)
                val dur = p.player.duration
                val text = "/" + p.formatTime(dur)
                (p.binding!!.durationText as TextView).setText(text)
                // The seek bar range equals the duration in milliseconds, so progress maps 1:1 to
                // a seek position; 90 000 ms gives max 90000.
                val max = p.player.duration.toInt()
                (p.binding!!.seekBar as SeekBar).max = max
            }
            4 -> {
                p.player.playWhenReady = false
                p.player.seekTo(p.player.currentMediaItemIndex, 0L)
                (p.binding!!.currentTimeText as TextView).setText("00:00")
                (p.binding!!.seekBar as SeekBar).progress = 0
                // At state 4 the player is paused, moved back to position 0, and the UI is reset
                // to match.
                p.updatePlayState(false)
            }
        }
    }
}
