package app.velritix.ui

import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class VelriTixCollector(
    private val screen: VelriTixScreen
) {
    /**
     * Suspends as long as imagesState keeps emitting, and builds a new updater for every
     * emission.
     */
    suspend fun collect(): Unit = screen.viewModel.imagesState.collect { update(it) }
    private fun update(items: ArrayList<DocumentItem>?) = VelriTixUpdater(items, screen).update()
}
