package app.velritix.ui

import databinding.AllNotesBinding
import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class ImagesCountCollector(
    private val screen: VelriTixScreen,
    private val binding: AllNotesBinding,
    private val key: Int
) {
    /**
     * Collects the same processedCountState flow as ImagesSelectionCollector and differs only in passing 10
     * instead of 11.
     */
    suspend fun collectState(): Unit =
        screen.viewModel.processedCountState.collect(DocumentsStateHandler(binding, key, 10))
}
