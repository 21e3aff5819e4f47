package app.media.preview

import android.media.MediaPlayer
import secret.calculator.vault.ui.previews.AudioPreview

/** Set the SeekBar.max + format the duration text once the MediaPlayer is ready. */
class AudioPreparedListener(private val preview: AudioPreview) : MediaPlayer.OnPreparedListener {
    /**
     * Duration is in milliseconds, so seek bar progress equals the playback position; a 3-minute
     * file gives max 180000.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        preview.binding!!.seekBar.max = mediaPlayer.duration
        preview.binding!!.durationText.setText("/" + AudioPreview.formatDuration(mediaPlayer.duration))
    }
}
