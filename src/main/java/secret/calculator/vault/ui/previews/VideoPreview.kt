/*
 * Shows one video from fragment arguments in a dismissible preview with play/pause, a draggable
 * timeline, a close button and an action button that reads "unlock" when opened from the locked
 * side. onCreateView builds the binding by hand from child lookups. onViewCreated reads the
 * arguments and attaches a lazily built ExoPlayer that is prepared but not playing.
 * updatePlayState switches play state and starts or stops a refresh loop on mainHandler, while
 * dismissal releases the player and clears that handler. The binding is non-null only between
 * onCreateView and onDestroyView, and every binding!! use relies on that window.
 */
package secret.calculator.vault.ui.previews

import app.ads.InterstitialManager
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.button.MaterialButton
import config.AdsConfig
import databinding.ToolbarBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.preview.PreviewFragmentBase
import app.media.preview.VideoPlaybackListener
import app.media.preview.VideoPreviewAction
import app.media.preview.VideoDismissJob
import app.common.TaskRunnable
import secret.calculator.vault.R
import app.vault.files2.FilesViewModel
import androidx.viewbinding.ViewBindings as ViewFinder

class VideoPreview :
    PreviewFragmentBase(1) {
    /**
     * Set only in onViewCreated from arguments; reading it before that, or when arguments is null,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var videoPath: String
    lateinit var videoName: String
    var videoDate: Long = 0
    val viewModel: FilesViewModel by activityViewModels()
    /**
     * Whatever dialog is stored here is dismissed together with the preview in onDismiss.
     */
    var activeDialog: Dialog? = null
    var seeking = false
    var videoDuration: String? = ""
    /**
     * Assigned in onCreateView and cleared in onDestroyView; each binding!! call throws if made
     * outside that span.
     */
    var binding: ToolbarBinding? = null
    /**
     * When true, onViewCreated relabels and re-icons the action button as unlock; it stays false
     * if the argument is absent.
     */
    var fromLocked = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.video_player, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361855
        // The two ConstraintLayout children are only checked for presence and are not kept in the
        // binding.
        if (ViewFinder.findChildViewById(view, 2131361855) as ConstraintLayout? != null) {
            missingId = 2131362002
            val btnAction = ViewFinder.findChildViewById(view, 2131362002) as MaterialButton?
            if (btnAction != null) {
                missingId = 2131362506
                val btnPlayPause = ViewFinder.findChildViewById(view, 2131362506) as ImageView?
                if (btnPlayPause != null) {
                    missingId = 2131362513
                    val progressBar = ViewFinder.findChildViewById(view, 2131362513) as ProgressBar?
                    if (progressBar != null) {
                        missingId = 2131362580
                        val btnClose = ViewFinder.findChildViewById(view, 2131362580) as ImageView?
                        if (btnClose != null) {
                            missingId = 2131362680
                            if (ViewFinder.findChildViewById(view, 2131362680) as ConstraintLayout? != null) {
                                missingId = 2131362710
                                val tvCurrent = ViewFinder.findChildViewById(view, 2131362710) as TextView?
                                if (tvCurrent != null) {
                                    missingId = 2131362711
                                    val tvDuration = ViewFinder.findChildViewById(view, 2131362711) as TextView?
                                    if (tvDuration != null) {
                                        missingId = 2131362723
                                        val tvTitle = ViewFinder.findChildViewById(view, 2131362723) as TextView?
                                        if (tvTitle != null) {
                                            missingId = 2131362724
                                            val videoPlayer = ViewFinder.findChildViewById(view, 2131362724) as PlayerView?
                                            if (videoPlayer != null) {
                                                missingId = 2131362726
                                                val sbTimeline = ViewFinder.findChildViewById(view, 2131362726) as SeekBar?
                                                if (sbTimeline != null) {
                                                    // The root itself must be a ConstraintLayout, or
                                                    // this cast throws ClassCastException.
                                                    val layout = view as ConstraintLayout
                                                    val newBinding = ToolbarBinding()
                                                    newBinding.btnAction = btnAction
                                                    newBinding.btnPlayPause = btnPlayPause
                                                    newBinding.progressBar = progressBar
                                                    newBinding.btnClose = btnClose
                                                    newBinding.tvCurrent = tvCurrent
                                                    newBinding.tvDuration = tvDuration
                                                    newBinding.tvTitle = tvTitle
                                                    newBinding.videoPlayer = videoPlayer
                                                    newBinding.sbTimeline = sbTimeline
                                                    binding = newBinding
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that child's id, which
        // getResourceName turns into a readable name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Releases the player and removes every pending callback on mainHandler, so no refresh posted
     * by updatePlayState runs after the release.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activeDialog?.dismiss()
        player.release()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the preview outright rather than only pausing it.
        dismiss()
        updatePlayState(false)
    }

    override fun onResume() {
        super.onResume()
        // Turns interstitial ads back on each time the preview returns to the foreground.
        InterstitialManager.adsEnabled = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Absent keys take the defaults given in these calls.
            videoPath = it.getString("videoPath", "")
            videoName = it.getString("videoName", "")
            videoDuration = it.getString("videoDuration", "")
            videoDate = it.getLong("videoDate", 0)
            fromLocked = it.getBoolean("fromLocked")
        }

        // Assumes onCreateView succeeded; it either sets the binding or throws, so it is non-null
        // here.
        binding!!.tvTitle.text = videoName
        if (fromLocked) {
            binding!!.btnAction.text = getString(R.string.unlock)
            binding!!.btnAction.icon = AdsConfig.getDrawable(requireContext(), R.drawable.ic_file_unlock)
        }

        // This first use of the lazy player builds it with the fragment's context.
        binding!!.videoPlayer.player = player

        val mediaItem = MediaItem.fromUri(videoPath)
        player.setMediaItem(mediaItem)

        player.repeatMode = Player.REPEAT_MODE_OFF
        // Prepared but held paused, so playback begins only when the play button calls
        // updatePlayState(true).
        player.playWhenReady = false
        player.prepare()
        player.addListener(VideoPlaybackListener(this))

        UiUtils.onClick(binding!!.btnClose, VideoPreviewAction(2, this))

        UiUtils.onClick(binding!!.btnPlayPause) {
            // Toggles on the player's real isPlaying state, so a press while buffering (play
            // requested but not yet playing) is treated as paused and requests play again.
            player.also { player ->
                if (player.isPlaying) {
                    updatePlayState(false)
                } else {
                    updatePlayState(true)
                }
            }
        }

        UiUtils.onClick(binding!!.btnAction, VideoPreviewAction(3, this))

        // SeekBar change listener
        binding!!.sbTimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress changes made in code also fire this callback,
                // with fromUser false, and must not seek the player.
                if (fromUser) {
                    // Progress is the position in ms (the seek bar's max is the duration in ms).
                    player.seekTo((progress).toLong())
                    // Updates the label at once, so it follows the finger without waiting for the
                    // next refresh.
                    binding!!.tvCurrent.text = formatTime(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

    }

    /**
     * Built on first access, which needs an attached context; onDismiss releases this same
     * instance without clearing it.
     */
    val player: ExoPlayer by lazy { ExoPlayer.Builder(requireContext()).build() }

    fun launchWithDialog(dialog: Dialog?) {
        // Closes the dialog and the preview on the main dispatcher through lifecycleScope, so it
        // does not run once that scope is cancelled.
        lifecycleScope.launch(Dispatchers.Main, block = VideoDismissJob(dialog, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Bound to the main looper, so posted UI updates run on the UI thread; clearing it with a null
     * token drops every callback and message it holds.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Sets playWhenReady and swaps the button icon to match; only the playing branch starts the
     * refresh loop and only the paused branch clears it.
     */
    fun updatePlayState(
        playing: Boolean,
    ) {
        if (playing) {
            player.playWhenReady = playing
            binding!!.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
            // Refreshes the timeline and current-time label, again and again while playing.
            mainHandler.post(TaskRunnable(this, 15))
        } else {
            player.playWhenReady = playing
            binding!!.btnPlayPause.setImageResource(R.drawable.ic_play_video)
            // Removes every pending callback on this handler, which ends the refresh loop posted
            // in the other branch.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Hours are not wrapped, while minutes and seconds are taken mod 60. For 3,725,000 ms: 1 hour,
     * 62 minutes mod 60 = 2, and 3,725 seconds mod 60 = 5, giving "01:02:05"; 65,000 ms has no
     * hours and gives "01:05".
     */
    fun formatTime(milliseconds: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60
        // The hour field appears only when nonzero, so clips under an hour use the shorter mm:ss
        // form.
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
