package media

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Binding of R.layout.audio_player (AudioPreview). AudioPreview looks the children up itself and
 * builds this with its constructor.
 */
class AudioPlayerBinding(
    val root: ConstraintLayout,
    val titleText: TextView,
    val seekBar: SeekBar,
    val actionButton: MaterialButton,
    val playButton: ImageView,
    val closeButton: ImageView,
    val elapsedText: TextView,
    val durationText: TextView
) {
    /** The elapsed-time text, read under this name by the completion and seek listeners. */
    val currentTimeText: TextView get() = elapsedText

    /** The elapsed-time text, read under this name by AudioProgressUpdater. */
    val positionText: TextView get() = elapsedText
}
