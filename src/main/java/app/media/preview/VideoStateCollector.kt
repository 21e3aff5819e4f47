/*
 * Suspends while collecting processedCountState, passing each value to ProgressCollector variant 3
 * until the flow ends or the coroutine is cancelled.
 */
package app.media.preview

import databinding.AllNotesBinding
import secret.calculator.vault.ui.previews.VideoPreview

/**
 * Collects from `viewModel.processedCountState` and dispatches via [ProgressCollector].
 */
class VideoStateCollector(
    private val preview: VideoPreview,
    private val binding: AllNotesBinding,
) {
    suspend fun collect() {
        preview.viewModel.processedCountState.collect(ProgressCollector(binding, 3))
    }
}
