package cydelin

import databinding.AllNotesBinding
import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class VideoStatusCollector(
    private val fragment: CydeLinScreen,
    private val item: AllNotesBinding,
    private val position: Int
) {
    suspend fun collect() {
        // Collects the same processedCountState as VideoProgressCollector; only the handler argument
        // differs, 13 versus 14.
        fragment.viewModel.processedCountState.collect(
            collector = DocumentsStateHandler(item, position, 13)
        )
    }
}
