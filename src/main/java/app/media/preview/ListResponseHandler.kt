package app.media.preview

import app.notepad.ui.ScreenActionCallback
import secret.calculator.vault.ui.previews.AudioPreview
import secret.calculator.vault.ui.previews.VideoPreview
import java.util.ArrayList
import model.DocumentItem

/**
 * Result callback for the view model's file processing, used by:
 *  - AudioPreviewAction (dir="audios")
 *  - VideoPreviewAction (dir="videos")
 *
 * When the response is not "true"/"stopped", hand the current dialog back to the preview;
 * otherwise update the file list in the corresponding directory.
 */
class ListResponseHandler(private val owner: PreviewFragmentBase, private val kind: Int) : (Any?, Any?) -> Unit {
    /**
     * Unchecked casts: a response that is not a String, or items that are not an ArrayList, throw
     * ClassCastException.
     */
    override fun invoke(response: Any?, items: Any?) {
        val result = response as String
        val list = items as ArrayList<DocumentItem>
        when (kind) {
            0 -> {
                val audio = owner as AudioPreview
                // "true" and "stopped" are treated alike, so a stopped run still records whatever
                // items it received.
                if (result == "true" || result == "stopped") {
                    audio.viewModel.updateFileList("audios", list, ScreenActionCallback(audio, list, audio.activeDialog, 1))
                } else {
                    // Any other result, including an empty string, hands the current dialog back
                    // to the preview.
                    audio.launchWithDialog(audio.activeDialog)
                }
            }
            else -> {
                // Every kind other than 0 is treated as a video owner; passing an audio owner here
                // fails the cast.
                val video = owner as VideoPreview
                if (result == "true" || result == "stopped") {
                    val dialog = video.activeDialog
                    video.viewModel.updateFileList("videos", list, ScreenActionCallback(video, list, dialog, 2))
                } else {
                    video.launchWithDialog(video.activeDialog)
                }
            }
        }
    }
}
