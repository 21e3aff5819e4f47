/*
 * Runs one audio-preview UI step chosen by actionId, so a single class can back several click
 * handlers. Sharing hands the audio file to other apps through a FileProvider content URI.
 * Restoring goes from the confirmation dialog (1) to cancel (2) or confirm (3), and confirm swaps
 * in a progress dialog, starts a progress collector and asks the view model to process the file.
 * Each dialog is stored in preview.activeDialog and the later steps dismiss it from there, so the
 * steps rely on that order; every branch returns Unit.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.UiUtils
import secret.calculator.vault.ui.previews.AudioPreview
import java.io.File
import java.util.ArrayList

/**
 * Anonymous lambdas in [AudioPreview] reduced to objects.
 *
 *  0 = share button (stop audio + launch share chooser)
 *  1 = stop audio + show the confirmation dialog
 *  2 = cancel in the confirmation dialog
 *  3 = confirm in the confirmation dialog (shows the progress dialog and processes the audio)
 *  else = button of the progress dialog
 */
class AudioPreviewAction(private val actionId: Int, private val preview: AudioPreview) : () -> Any {
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                preview.pauseAudio()
                val ctx = preview.requireContext()
                val path = preview.audioPath
                // Both flags are set before sharing; if the URI or the chooser throws,
                // launchedExternalActivity is cleared again while adsEnabled stays false.
                AdStateHolder.launchedExternalActivity = true
                InterstitialManager.adsEnabled = false
                if (path != null) {
                    try {
                        val file = File(path)
                        try {
                            // The authority must match the app's FileProvider declaration, and
                            // getUriForFile throws for a file outside its configured paths; either
                            // failure lands in the inner catch.
                            val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", file)
                            val shareIntent =
                                android.content.Intent("android.intent.action.SEND").apply {
                                    this.type = "*/*"
                                    this.putExtra("android.intent.extra.STREAM", uri)
                                    this.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                            ctx.startActivity(
                                android.content.Intent.createChooser(shareIntent, "Share Audio")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            AdStateHolder.launchedExternalActivity = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            1 -> {
                preview.pauseAudio()
                // Playback is paused even when the preview was not opened from the locked area,
                // and in that case no dialog follows.
                if (!preview.fromLocked) return Unit
                val binding = ConfirmDialogBinding.inflate(preview.layoutInflater)
                val dialog = Dialog(preview.requireContext(), R.style.ThemeDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.root, true)?.let { window ->
                    androidx.work.DialogHelper.setWindowBackground(0, window)
                }
                // The dialog is shown only while the fragment is visible and attached, but it is
                // stored either way so steps 2 and 3 can dismiss it.
                if (preview.isVisible && !preview.isDetached) dialog.show()
                preview.activeDialog = dialog
                binding.titleText.setText(preview.getString(R.string.restore_audio_title))
                binding.messageText.setText(preview.getString(R.string.restore_audio_message))
                UiUtils.onClick(binding.cancelButton, AudioPreviewAction(2, preview))
                UiUtils.onClick(binding.confirmButton, AudioPreviewAction(3, preview))
            }

            2 -> preview.activeDialog?.dismiss()

            3 -> {
                // The confirmation dialog is dismissed before preview.activeDialog is overwritten with
                // the progress dialog.
                preview.activeDialog?.dismiss()
                // Without a host activity the step stops here, after the confirmation dialog is
                // already gone.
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
                binding.titleText.setText(preview.getString(R.string.restoring_audio_title))
                binding.messageText.setText(preview.getString(R.string.restoring_audio_message))
                val items = ArrayList<DocumentItem>()
                // Audio items carry no duration, unlike the video branch.
                items.add(DocumentItem(preview.audioName, preview.audioPath, preview.audioDate))
                // The collector runs on the IO dispatcher in the fragment's lifecycle scope, so it
                // ends with that lifecycle or when the progress dialog is dismissed.
                val job = preview.lifecycleScope.launch(Dispatchers.IO) {
                    AudioPreviewCollector(preview, binding).run()
                }
                // ListResponseHandler kind 0 updates the "audios" list on a "true" or "stopped"
                // result, otherwise it passes activeDialog, by then the progress dialog, to
                // launchWithDialog.
                preview.viewModel.processFilesForSecureVault(
                    items, "audios", false, ListResponseHandler(preview, 0))
                UiUtils.onClick(binding.cancelButton, AudioPreviewAction(4, preview))
                // Action 4 falls into the else branch; DismissListener kind 0 cancels the job on
                // any dismissal of the progress dialog.
                preview.activeDialog?.setOnDismissListener(DismissListener(job, 0))
            }

            else -> {
                // Dismissing the progress dialog fires the listener set in step 3, cancelling its
                // collector job before the view model's flag is cleared.
                preview.activeDialog?.dismiss()
                preview.viewModel.clearPrimaryFlag()
                return Unit
            }
        }
        return Unit
    }
}
