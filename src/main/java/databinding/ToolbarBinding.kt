/*
 * Holds the video player screen's views as late-initialized fields that the player screen fills
 * one by one. Read-only aliases give the playback and seek listeners their own names for four of
 * those fields.
 */
package databinding

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.button.MaterialButton

/**
 * Binding of the video player layout (R.layout.video_player, VideoPreview), not a toolbar.
 * VideoPreview looks the children up itself and fills these fields.
 */
class ToolbarBinding {
    /**
     * Reading any of these before VideoPreview has assigned it throws
     * UninitializedPropertyAccessException, and so does reading the alias getters below, since
     * each one reads a field.
     */
    lateinit var btnAction: MaterialButton
    lateinit var btnPlayPause: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var btnClose: ImageView
    lateinit var tvCurrent: TextView
    lateinit var tvDuration: TextView
    lateinit var tvTitle: TextView
    lateinit var videoPlayer: PlayerView
    lateinit var sbTimeline: SeekBar

    /** The player view, read under this name by VideoPlaybackListener. */
    val playerView: PlayerView get() = videoPlayer

    /** The duration text, read under this name by VideoPlaybackListener. */
    val durationText: TextView get() = tvDuration

    /** The timeline, read under this name by VideoPlaybackListener. */
    val seekBar: SeekBar get() = sbTimeline

    /** The current-time text, read under this name by VideoPlaybackListener and SeekBarListener. */
    val currentTimeText: TextView get() = tvCurrent
}
