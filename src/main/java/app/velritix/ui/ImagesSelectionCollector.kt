package app.velritix.ui

import databinding.AllNotesBinding
import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class ImagesSelectionCollector(
    private val screen: VelriTixScreen,
    private val binding: AllNotesBinding,
    private val key: Int
) {
    /**
     * Collects the same processedCountState flow as ImagesCountCollector and differs only in passing 11
     * instead of 10.
     */
    suspend fun collectState(): Unit =
        screen.viewModel.processedCountState.collect(DocumentsStateHandler(binding, key, 11))
}
