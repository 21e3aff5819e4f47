/*
 * Polls the preview's media player every 500 ms while it is playing and copies the current
 * position into the seek bar and the position text. The loop ends once playback stops or the
 * player is null.
 */
package app.media.preview

import kotlinx.coroutines.delay
import secret.calculator.vault.ui.previews.AudioPreview

class AudioProgressUpdater(
    val preview: AudioPreview
) {
    suspend fun run() {
        while (preview.mediaPlayer?.isPlaying == true) {
            // While seeking is set, the UI is left alone but polling continues.
            if (!preview.seeking) {
                preview.binding!!.seekBar.progress = preview.mediaPlayer?.currentPosition ?: 0
                preview.binding!!.positionText.text = AudioPreview.formatDuration(
                    preview.mediaPlayer?.currentPosition ?: 0
                )
            }
            delay(500)
        }
    }
}
