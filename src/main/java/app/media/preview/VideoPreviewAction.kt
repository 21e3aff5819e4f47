/*
 * Runs one video-preview step chosen by actionId: building the ExoPlayer, toggling playback,
 * sharing the file, or restoring it. Restoring goes from the confirmation dialog (3) to cancel (4)
 * or confirm (5); confirm replaces it with a bottom-anchored progress dialog, launches a collector
 * on that dialog and asks the view model to process the file. Dialogs pass between steps only
 * through preview.activeDialog, so the steps depend on that order. Step 0 returns the new player
 * and every other step returns Unit.
 */
package app.media.preview

import android.app.Dialog
import android.view.Gravity
import secret.calculator.vault.R
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.ads.InterstitialManager
import databinding.AllNotesBinding
import model.DocumentItem
import databinding.ConfirmDialogBinding
import app.ads.AdStateHolder
import com.bumptech.glide.UiUtils
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.previews.VideoPreview
import java.io.File
import java.util.ArrayList

/**
 * Anonymous lambdas in [VideoPreview] reduced to objects.
 *
 *  0 = build the player
 *  1 = play/pause toggle
 *  2 = share the video
 *  3 = show the confirmation dialog
 *  4 = cancel in the confirmation dialog
 *  5 = confirm in the confirmation dialog (shows the progress dialog and processes the video)
 *  else = button of the progress dialog
 */
class VideoPreviewAction(private val actionId: Int, private val preview: VideoPreview) : () -> Any {
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                // Only this branch returns something other than Unit, and each call builds a
                // separate new player, so calling it twice yields two instances.
                return ExoPlayer.Builder(preview.requireContext()).build()
            }

            1 -> {
                // Inverts the current state: a playing player gets updatePlayState(false), while a
                // paused or ended one gets true.
                val nowPlaying = !preview.player.isPlaying
                preview.updatePlayState(nowPlaying)
            }

            2 -> {
                preview.updatePlayState(false)
                val ctx = preview.requireContext()
                val path = preview.videoPath
                // Both flags are set before the share is attempted; a share that fails clears the
                // skip-relock flag again.
                AdStateHolder.launchedExternalActivity = true
                InterstitialManager.adsEnabled = false
                try {
                    val file = File(path)
                    try {
                        // The authority must match the app's FileProvider declaration; a file
                        // outside its configured paths makes getUriForFile throw into the inner
                        // catch, which clears launchedExternalActivity again.
                        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", file)
                        val shareIntent =
                            android.content.Intent("android.intent.action.SEND").apply {
                                this.type = "*/*"
                                this.putExtra("android.intent.extra.STREAM", uri)
                                this.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                        ctx.startActivity(android.content.Intent.createChooser(shareIntent, "Share Video"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AdStateHolder.launchedExternalActivity = false
                    }
                } catch (e: Exception) {
                    // The outer catch covers constructing the File itself and leaves both flags as
                    // set.
                    e.printStackTrace()
                }
            }

            3 -> {
                preview.updatePlayState(false)
                // Playback is paused first even when no dialog follows because the video was not
                // opened from the locked area.
                if (!preview.fromLocked) return Unit
                val binding = ConfirmDialogBinding.inflate(preview.layoutInflater)
                val dialog = Dialog(preview.requireContext(), R.style.ThemeDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.root, true)?.let { window ->
                    androidx.work.DialogHelper.setWindowBackground(0, window)
                }
                // The dialog is shown only while the fragment is visible and attached, yet it is
                // stored either way for steps 4 and 5.
                if (preview.isVisible && !preview.isDetached) dialog.show()
                preview.activeDialog = dialog
                binding.titleText.setText(preview.getString(R.string.restore_video_title))
                binding.messageText.setText(preview.getString(R.string.restore_video_message))
                // Buttons are wired after storing the dialog, because both handlers act on
                // preview.activeDialog.
                UiUtils.onClick(binding.cancelButton, VideoPreviewAction(4, preview))
                UiUtils.onClick(binding.confirmButton, VideoPreviewAction(5, preview))
            }

            4 -> preview.activeDialog?.dismiss()

            5 -> {
                // The confirmation dialog must be dismissed before preview.activeDialog is replaced
                // below, or it would stay open with no reference.
                preview.activeDialog?.dismiss()
                // Without a host activity the step ends here, after the confirmation dialog is
                // already dismissed.
                val ctx = preview.activity ?: return Unit
                val binding = AllNotesBinding.inflate(preview.layoutInflater)
                val dialog = Dialog(ctx, R.style.ThemeDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.root, false)?.let { window ->
                    androidx.work.DialogHelper.setWindowBackground(0, window)
                }
                // Anchor the dialog near the bottom of the screen
                dialog.window?.let { window ->
                    val attributes = window.attributes
                    if (attributes != null) {
                        attributes.gravity = Gravity.BOTTOM
                        attributes.y = 50
                        dialog.window?.attributes = attributes
                    }
                }
                if (preview.isVisible && !preview.isDetached) dialog.show()
                preview.activeDialog = dialog
                binding.titleText.setText(preview.getString(R.string.restoring_video_title))
                binding.messageText.setText(preview.getString(R.string.restoring_video_message))
                val items = ArrayList<DocumentItem>()
                items.add(DocumentItem(preview.videoName, preview.videoPath, preview.videoDate, duration = preview.videoDuration))
                // The collector runs on IO in the lifecycle scope, so it stops with the fragment
                // or when the dismiss listener below cancels it.
                val job = preview.lifecycleScope.launch(Dispatchers.IO) {
                    VideoStateCollector(preview, binding).collect()
                }
                // ListResponseHandler kind 1 refreshes the "videos" list on a "true" or "stopped"
                // result, and otherwise hands the progress dialog to launchWithDialog.
                preview.viewModel.processFilesForSecureVault(
                    items, "videos", false, ListResponseHandler(preview, 1))
                UiUtils.onClick(binding.cancelButton, VideoPreviewAction(6, preview))
                // Action 6 lands in the else branch; kind 3 cancels the job on any dismissal of
                // the progress dialog.
                preview.activeDialog?.setOnDismissListener(DismissListener(job, 3))
            }

            else -> {
                // This dismissal triggers the kind 3 listener, cancelling the collector before the
                // view model flag is cleared.
                preview.activeDialog?.dismiss()
                preview.viewModel.clearPrimaryFlag()
                return Unit
            }
        }
        return Unit
    }
}
