package cydelin

import databinding.AllNotesBinding
import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class VideoProgressCollector(
    private val fragment: CydeLinScreen,
    private val item: AllNotesBinding,
    private val position: Int
) {
    suspend fun collect() {
        // Collects the same processedCountState as VideoStatusCollector; only the handler argument differs,
        // 14 versus 13.
        fragment.viewModel.processedCountState.collect(
            collector = DocumentsStateHandler(item, position, 14)
        )
    }
}
