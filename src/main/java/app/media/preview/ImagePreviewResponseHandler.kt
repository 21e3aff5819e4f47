package app.media.preview

import app.preview.dialogs.PreviewDialogListener
import app.functions.TwoArgAction
import model.DocumentItem
import secret.calculator.vault.ui.previews.ImagePreview

// Handles the view model's response after deleting or moving an image, picked by [kind].
class ImagePreviewResponseHandler(
    val preview: ImagePreview,
    val kind: Int,
) : TwoArgAction {
    /**
     * A null or non-String msg, or files that are not an ArrayList, fail these casts and throw.
     */
    override fun invoke(msg: Any?, files: Any?): Any {
        val status = msg as String
        val filesList = files as ArrayList<DocumentItem>
        when (kind) {
            0 -> {
                // Both "true" and "stopped" count as done and drop the files from the "capture"
                // list, then close as the move does; any other status goes to launchWithDialog.
                if (status == "true" || status == "stopped") {
                    preview.viewModel.removeFilesFromList(
                        filesList, "images",
                        "capture", PreviewDialogListener(preview, preview.dialog, 2)
                    )
                } else {
                    preview.launchWithDialog(preview.dialog)
                }
            }

            else -> {
                // Same status rule as kind 0, but the files leave the "locked" list.
                if (status == "true" || status == "stopped") {
                    // Read when the response arrives, so it is whichever dialog is current then.
                    val dialog = preview.dialog
                    preview.viewModel.removeFilesFromList(
                        filesList, "images",
                        "locked", PreviewDialogListener(preview, dialog, 2)
                    )
                } else {
                    preview.launchWithDialog(preview.dialog)
                }
            }
        }
        return Unit
    }
}
