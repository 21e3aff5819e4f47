/*
 * Maps ExoPlayer playback states onto the VideoPreview controls: buffering shows the spinner, idle
 * hides it, ready reveals the player and sizes the duration label and seek bar, and ended rewinds
 * to the start. Binding must be non-null whenever a state change arrives.
 */
package app.media.preview

import com.bumptech.glide.UiUtils
import com.google.android.exoplayer2.Player
import secret.calculator.vault.ui.previews.VideoPreview

/** Player listener that updates the [VideoPreview] controls on playback state changes. */
class VideoPlaybackListener(private val preview: VideoPreview) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> UiUtils.show(preview.binding!!.progressBar)
            Player.STATE_IDLE -> UiUtils.hide(preview.binding!!.progressBar)
            Player.STATE_READY -> {
                UiUtils.show(preview.binding!!.playerView)
                UiUtils.hide(preview.binding!!.progressBar)
                val dur = preview.player.duration
                val text = "/" + preview.formatTime(dur)
                preview.binding!!.durationText.setText(text)
                // The millisecond duration is narrowed to Int, so the seek bar units match the
                // millisecond positions SeekBarListener passes to seekTo.
                val max = preview.player.duration.toInt()
                preview.binding!!.seekBar.max = max
            }
            Player.STATE_ENDED -> {
                // Clearing playWhenReady before seeking back to 0 keeps the rewound video paused
                // instead of restarting it.
                preview.player.playWhenReady = false
                preview.player.seekTo(preview.player.currentMediaItemIndex, 0L)
                preview.binding!!.currentTimeText.setText("00:00")
                preview.binding!!.seekBar.progress = 0
                preview.updatePlayState(false)
            }
        }
    }
}
