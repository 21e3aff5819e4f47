package app.media.preview

import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import secret.calculator.vault.ui.previews.AudioPreview

/** Reset UI + cancel [AudioPreview.job] when the player reaches end-of-stream. */
class AudioCompletionListener(private val preview: AudioPreview) : MediaPlayer.OnCompletionListener {
    /**
     * Restores the start-of-track UI: play icon, zero progress and the zero time text.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        val p = preview
        (p.binding!!.playButton as ImageView).setImageResource(2131231190)
        (p.binding!!.seekBar as SeekBar).progress = 0
        (p.binding!!.currentTimeText as TextView).setText(AudioPreview.formatDuration(0))
        // The job is nullable, so completion before any job was started is tolerated.
        p.job?.cancel()
    }
}
