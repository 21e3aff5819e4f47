/*
 * Feeds each processed-count value from the audio view model into a ProgressCollector on the
 * dialog binding, suspending while it collects.
 */
package app.media.preview

import databinding.AllNotesBinding
import secret.calculator.vault.ui.previews.AudioPreview

class AudioPreviewCollector(
    val preview: AudioPreview,
    val dialogBinding: AllNotesBinding
) {
    suspend fun run() {
        preview.viewModel.processedCountState.collect(
            ProgressCollector(dialogBinding, 0)
        )
    }
}
