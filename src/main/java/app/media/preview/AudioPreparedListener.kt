package app.media.preview

import android.media.MediaPlayer
import android.widget.SeekBar
import android.widget.TextView
import secret.calculator.vault.ui.previews.AudioPreview

/** Set the SeekBar.max + format the duration text once the MediaPlayer is ready. */
class AudioPreparedListener(private val preview: AudioPreview) : MediaPlayer.OnPreparedListener {
    /**
     * Duration is in milliseconds, so seek bar progress equals the playback position; a 3-minute
     * file gives max 180000.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        val p = preview
        (p.binding!!.seekBar as SeekBar).max = mediaPlayer.duration
        (p.binding!!.durationText as TextView).setText("/" + AudioPreview.formatDuration(mediaPlayer.duration))
    }
}
