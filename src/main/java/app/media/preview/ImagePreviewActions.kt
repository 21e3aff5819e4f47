/*
 * Runs one image-preview action chosen by the integer kind given at construction: sharing,
 * navigating up, showing a move or delete confirmation, or running the delete or move under a
 * bottom progress dialog. Confirmation buttons are wired to new instances with other kinds, so a
 * flow runs as a chain such as 5 then 8, or 4 then 10. Each new dialog is stored in
 * preview.dialog, which later kinds and the response handlers dismiss.
 */
package app.media.preview

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import databinding.AllNotesBinding
import databinding.ConfirmDialogBinding
import com.bumptech.glide.UiUtils
import app.functions.NoArgAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DocumentItem
import secret.calculator.vault.R
import secret.calculator.vault.ui.previews.ImagePreview

// Share, confirm, delete and move actions of an image preview, picked by [kind].
class ImagePreviewActions(
    val preview: ImagePreview,
    val kind: Int,
) : NoArgAction {
    /**
     * Returns Unit for every kind; a negative kind, or any kind from 10 up, falls to the move
     * branch.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
            // Shares only while the fragment still has an activity; kind 6 instead calls
            // requireContext.
            preview.activity?.let { ImagePreview.shareImage(it, preview.imageUrl) }
            }

            1 -> {
            // Cancel action for the move: closes the current dialog and clears the primary flag.
            preview.dialog?.dismiss(); preview.viewModel.clearPrimaryFlag()
            }

            2 -> {
            // Cancel action for the delete, clearing the pending flag instead.
            preview.dialog?.dismiss(); preview.viewModel.clearPendingFlag()
            }

            3 -> UiUtils.navigateUp(preview)
            4 -> {
            val binding = ConfirmDialogBinding.inflateMoveDialog(preview.layoutInflater)
            val dialog = Dialog(preview.requireContext(), R.style.ThemeDialog)
            val window = androidx.work.DialogHelper.setContent(dialog, binding.root, true)
            if (window != null) {
                androidx.work.DialogHelper.setWindowBackground(0, window)
            }
            // The dialog is shown only while the fragment is visible and attached, but it is
            // stored either way, so a later dismiss still reaches it.
            if (preview.isVisible && !preview.isDetached) dialog.show()
            preview.dialog = dialog

            binding.titleText.text = preview.getString(R.string.copy_photo)
            binding.messageText.text = preview.getString(R.string.copy_confirmation_desription)
            // The positive button is wired to kind 9, which only dismisses; the negative one is
            // wired to kind 10, which runs the move.
            UiUtils.onClick(binding.positiveButton, ImagePreviewActions(preview, 9))
            UiUtils.onClick(binding.negativeButton, ImagePreviewActions(preview, 10))
            }

            5 -> {
            val binding = ConfirmDialogBinding.inflateDeleteDialog(preview.layoutInflater)
            val dialog = Dialog(preview.requireContext(), R.style.ThemeDialog)
            val window = androidx.work.DialogHelper.setContent(dialog, binding.root, true)
            if (window != null) {
                androidx.work.DialogHelper.setWindowBackground(0, window)
            }
            if (preview.isVisible && !preview.isDetached) dialog.show()
            preview.dialog = dialog

            binding.titleText.text = preview.getString(R.string.delete)
            binding.messageText.text = preview.getString(R.string.delete_photo_msg)
            // The positive button is wired to kind 7, which only dismisses; the negative one is
            // wired to kind 8, which runs the delete.
            UiUtils.onClick(binding.positiveButton, ImagePreviewActions(preview, 7))
            UiUtils.onClick(binding.negativeButton, ImagePreviewActions(preview, 8))
            }

            6 -> ImagePreview.shareImage(preview.requireContext(), preview.imageUrl)
            7 -> preview.dialog?.dismiss()
            8 -> {
            // Closes the confirmation dialog before a progress dialog replaces it in
            // preview.dialog.
            preview.dialog?.dismiss()
            preview.activity?.let {
                val binding = AllNotesBinding.inflate(preview.layoutInflater)
                val dialog = Dialog(it, R.style.ThemeDialog)
                val window = androidx.work.DialogHelper.setContent(dialog, binding.root, false)
                if (window != null) {
                    androidx.work.DialogHelper.setWindowBackground(0, window)
                }
                // Show the progress dialog near the bottom of the screen
                dialog.window?.attributes?.let { attributes ->
                    attributes.gravity = Gravity.BOTTOM
                    // Lifts the bottom-aligned dialog 50 pixels from the edge; the changed
                    // attributes are set back on the window so that they apply.
                    attributes.y = 50
                    dialog.window?.attributes = attributes
                }
                if (preview.isVisible && !preview.isDetached) dialog.show()
                // This assignment precedes deleteFiles and the dismiss listener below, which both
                // take the dialog from preview.dialog.
                preview.dialog = dialog

                val titleText = binding.titleText
                titleText.text = preview.getString(R.string.deleting)
                binding.messageText.text = preview.getString(R.string.deleting_content)
                titleText.setTextColor(Color.RED)

                // Only the path identifies the image in this one-item list.
                val list = arrayListOf(DocumentItem(name = "", path = preview.imageUrl, date = 0L))
                // Delete progress is collected on the IO dispatcher in the fragment's lifecycle
                // scope, so collection also ends when that lifecycle is destroyed.
                val job = preview.lifecycleScope.launch(Dispatchers.IO) {
                    ImageDeleteCollector(preview, binding).run()
                }
                // Handler kind 0 drops the file from the "capture" list when the status is "true"
                // or "stopped".
                preview.viewModel.deleteFiles(
                    list,
                    ImagePreviewResponseHandler(preview, 0)
                )
                UiUtils.onClick(binding.cancelButton, ImagePreviewActions(preview, 2))
                // Dismissing the progress dialog by any route cancels the collector job.
                preview.dialog?.setOnDismissListener { job.cancel() }
            }
            }

            9 -> preview.dialog?.dismiss()
            else -> {
            // Same steps as the delete branch, but the list carries the image's name, path and
            // date.
            preview.dialog?.dismiss()
            preview.activity?.let {
                val binding = AllNotesBinding.inflate(preview.layoutInflater)
                val dialog = Dialog(it, R.style.ThemeDialog)
                val window = androidx.work.DialogHelper.setContent(dialog, binding.root, false)
                if (window != null) {
                    androidx.work.DialogHelper.setWindowBackground(0, window)
                }
                // Show the progress dialog near the bottom of the screen
                dialog.window?.attributes?.let { attributes ->
                    attributes.gravity = Gravity.BOTTOM
                    attributes.y = 50
                    dialog.window?.attributes = attributes
                }
                if (preview.isVisible && !preview.isDetached) dialog.show()
                preview.dialog = dialog

                binding.titleText.text = preview.getString(R.string.moving)
                binding.messageText.text = preview.getString(R.string.moving_desc)

                val list = arrayListOf(
                    DocumentItem(
                        name = preview.imageName,
                        path = preview.imageUrl,
                        date = preview.imageDate
                    )
                )
                val job = preview.lifecycleScope.launch(Dispatchers.IO) {
                    ImageMoveCollector(preview, binding).collect()
                }
                // Handler kind 1 drops the file from the "locked" list when the status is "true"
                // or "stopped".
                preview.viewModel.processFilesForSecureVault(
                    list, "images", false, ImagePreviewResponseHandler(preview, 1)
                )

                // Cancel uses kind 1, which also clears the primary flag.
                UiUtils.onClick(binding.cancelButton, ImagePreviewActions(preview, 1))
                preview.dialog?.setOnDismissListener { job.cancel() }
            }
            }
        }
        return Unit
    }
}
