/*
 * Suspends while collecting processedCountState, handing each value to ProgressCollector variant 2
 * until the flow ends or the coroutine is cancelled.
 */
package app.media.preview

import databinding.AllNotesBinding
import secret.calculator.vault.ui.previews.ImagePreview

/**
 * Collects from `viewModel.processedCountState` with [ProgressCollector] (variant 2).
 */
class ImageMoveCollector(
    private val preview: ImagePreview,
    private val binding: AllNotesBinding,
) {
    suspend fun collect() {
        preview.viewModel.processedCountState.collect(ProgressCollector(binding, 2))
    }
}
