/*
 * Sends every totalCountState emission to one DocumentsStateHandler built with 9, next to the 10
 * and 11 collectors on processedCountState.
 */
package app.velritix.ui

import databinding.AllNotesBinding
import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class ImagesStateCollector(
    private val screen: VelriTixScreen,
    private val binding: AllNotesBinding,
    private val key: Int
) {
    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun collectState(): Unit =
        screen.viewModel.totalCountState.collect(DocumentsStateHandler(binding, key, 9))
}
