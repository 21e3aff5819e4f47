/*
 * When playback reaches the end, puts the play icon back, zeroes the seek bar and elapsed-time
 * text, and cancels the preview's job; binding must be non-null at that point.
 */
package app.media.preview

import android.media.MediaPlayer
import secret.calculator.vault.R
import secret.calculator.vault.ui.previews.AudioPreview

/** Reset UI + cancel [AudioPreview.job] when the player reaches end-of-stream. */
class AudioCompletionListener(private val preview: AudioPreview) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        preview.binding!!.playButton.setImageResource(R.drawable.play_button)
        preview.binding!!.seekBar.progress = 0
        preview.binding!!.currentTimeText.setText(AudioPreview.formatDuration(0))
        preview.job?.cancel()
    }
}
