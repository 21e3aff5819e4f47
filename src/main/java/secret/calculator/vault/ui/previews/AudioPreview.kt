/*
 * Plays one audio file whose path, name, date and locked flag arrive as fragment arguments.
 * onCreateView looks up each required child view and builds the binding from them. onViewCreated
 * reads the arguments, labels the action button, prepares a MediaPlayer and wires the click and
 * seek handlers. The player and the coroutine job are shared fields that pauseAudio, onDismiss and
 * onDestroyView stop or cancel. Because onPause calls dismiss, leaving the screen also ends
 * playback. The binding is nulled in onDestroyView, so the binding!! calls only work while the
 * view exists.
 */
package secret.calculator.vault.ui.previews

import app.ads.InterstitialManager
import android.app.Dialog
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import config.AdsConfig
import app.vault.files2.FilesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.ClickDismissListener
import media.AudioPlayerBinding
import app.media.preview.AudioCompletionListener
import app.media.preview.AudioDismissJob
import app.media.preview.AudioPreparedListener
import app.media.preview.AudioPreviewAction
import app.media.preview.PreviewFragmentBase
import app.media.preview.SeekBarListener
import secret.calculator.vault.R
import androidx.viewbinding.ViewBindings as ViewUtils

class AudioPreview : PreviewFragmentBase(0) {

    /**
     * Scoped to the hosting activity, so its state is shared with other fragments of that activity
     * and outlives this one.
     */
    val viewModel: FilesViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access below assumes it is
     * called between those two.
     */
    var binding: AudioPlayerBinding? = null
    var activeDialog: Dialog? = null
    /**
     * Created in onViewCreated, then released and set back to null in either onDismiss or
     * onDestroyView.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Cancelled by pauseAudio, onDismiss and onDestroyView; the ?. makes cancelling a no-op while
     * it is null.
     */
    var job: Job? = null

    var audioPath = ""
    var audioName = ""
    var audioDate = 0L
    var fromLocked = false
    var seeking = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.audio_player, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361855
        // The container layouts are only checked for presence; they are not passed into the
        // binding.
        if ((ViewUtils.findChildViewById(view, 2131361855) as ConstraintLayout?) != null) {
            missingId = 2131361952
            val titleText = ViewUtils.findChildViewById(view, 2131361952) as TextView?
            if (titleText != null) {
                missingId = 2131361955
                val seekBar = ViewUtils.findChildViewById(view, 2131361955) as SeekBar?
                if (seekBar != null) {
                    missingId = 2131362002
                    val actionButton = ViewUtils.findChildViewById(view, 2131362002) as MaterialButton?
                    if (actionButton != null) {
                        missingId = 2131362352
                        if ((ViewUtils.findChildViewById(view, 2131362352) as ConstraintLayout?) != null) {
                            missingId = 2131362506
                            val playButton = ViewUtils.findChildViewById(view, 2131362506) as ImageView?
                            if (playButton != null) {
                                missingId = 2131362580
                                val closeButton = ViewUtils.findChildViewById(view, 2131362580) as ImageView?
                                if (closeButton != null) {
                                    missingId = 2131362680
                                    if ((ViewUtils.findChildViewById(view, 2131362680) as ConstraintLayout?) != null) {
                                        missingId = 2131362710
                                        val elapsedText = ViewUtils.findChildViewById(view, 2131362710) as TextView?
                                        if (elapsedText != null) {
                                            missingId = 2131362711
                                            val durationText = ViewUtils.findChildViewById(view, 2131362711) as TextView?
                                            if (durationText != null) {
                                                // The inflated root must itself be a
                                                // ConstraintLayout, or this cast throws
                                                // ClassCastException.
                                                val layout = view as ConstraintLayout
                                                binding = AudioPlayerBinding(
                                                    layout,
                                                    titleText,
                                                    seekBar,
                                                    actionButton,
                                                    playButton,
                                                    closeButton,
                                                    elapsedText,
                                                    durationText
                                                )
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
        // missingId holds the id set just before the last lookup, which is the first one that
        // failed: if the seek bar is absent, the message reports 2131361955.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both teardown paths null the field after releasing it, so whichever of onDismiss or
        // onDestroyView runs second finds null and skips the release.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        job?.cancel()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        job?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause leads to onDismiss, which stops and releases the player, so audio
        // never keeps playing in the background.
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        InterstitialManager.adsEnabled = true    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("TAG", "audio_preview_debug: audioPath onViewCreated")
        // Missing arguments fall back to an empty path and name, a date of 0 and fromLocked false.
        audioPath = arguments?.getString("audioPath", "") ?: ""
        audioName = arguments?.getString("audioName", "") ?: ""
        audioDate = arguments?.getLong("audioDate", 0L) ?: 0L
        fromLocked = arguments?.getBoolean("fromLocked") ?: false

        if (fromLocked) {
            // Only the locked case relabels the action button as restore with its own icon;
            // otherwise the label and icon from the layout stay.
            binding!!.actionButton.text = getString(R.string.restore)

            binding!!.actionButton.icon = AdsConfig.getDrawable(requireContext(), R.drawable.restore2)
        }


        binding!!.titleText.text = audioName


            Log.d("TAG", "audio_preview_debug: audioPath $audioPath")
            // prepare() runs synchronously on the main thread before any listener is attached; if
            // setDataSource or prepare throws (for example on an empty path), the assignment never
            // happens and mediaPlayer stays null, so the later ?. calls do nothing.
            try {
                mediaPlayer = MediaPlayer().apply {
                    setDataSource(audioPath)
                    prepare()
                }
                mediaPlayer?.setOnPreparedListener(
                    AudioPreparedListener(
                        this
                    )
                )
                mediaPlayer?.setOnCompletionListener(
                    AudioCompletionListener(
                        this
                    )
                )
            } catch (err: Exception) {
            }

        // The shared listener classes take a kind number to pick their action: close uses
        // AudioPreviewAction kind 0 and the action button uses kind 1.
        binding!!.playButton.setOnClickListener(ClickDismissListener(this, 5))
        UiUtils.onClick(binding!!.closeButton, AudioPreviewAction(0, this))
        UiUtils.onClick(binding!!.actionButton, AudioPreviewAction(1, this))

        binding!!.seekBar.setOnSeekBarChangeListener(SeekBarListener(this, 0))
    }

    fun launchWithDialog(dialog: Dialog?) {
        // Runs AudioDismissJob on the main thread in the fragment's lifecycle scope, so it is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main, block = AudioDismissJob(dialog, this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun pauseAudio() {
        Log.d("TAG", "audio_preview_debug: pauseAudio")
        // pause() keeps the playback position, so playback can resume from the same point; the
        // icon is switched back to play and the job is cancelled.
        mediaPlayer?.pause()
        binding!!.playButton.setImageResource(R.drawable.play_button)
        job?.cancel()
    }

    companion object {
        /**
         * Converts milliseconds to mm:ss, using integer division that drops partial seconds:
         * 125999 ms gives 125 s and "02:05". Minutes are not capped at 59, so 3725000 ms gives
         * "62:05".
         */
        fun formatDuration(duration: Int): String {
            val seconds = duration / 1000
            val minutes = seconds / 60
            return "%02d:%02d".format(minutes, seconds % 60)
        }
    }
}
