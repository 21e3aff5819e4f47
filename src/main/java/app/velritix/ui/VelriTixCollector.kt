package app.velritix.ui

import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class VelriTixCollector(
    private val self: VelriTixScreen
) {
    /**
     * Suspends as long as allFilesState keeps emitting, and builds a new updater for every
     * emission.
     */
    suspend fun collect(): Unit = self.viewModel.allFilesState.collect { update(it) }
    private fun update(items: ArrayList<DocumentItem>?) = VelriTixUpdater(items, self).update()
}
