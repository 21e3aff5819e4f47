/*
 * Feeds every value of the preview view model's total-count flow to a ProgressCollector in kind 1,
 * bound to the dialog's binding.
 */
package app.media.preview

import databinding.AllNotesBinding
import secret.calculator.vault.ui.previews.ImagePreview

class ImageDeleteCollector(
    val preview: ImagePreview,
    val dialogBinding: AllNotesBinding
) {
    suspend fun run() {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        preview.viewModel.totalCountState.collect(
            ProgressCollector(dialogBinding, 1)
        )
    }
}
