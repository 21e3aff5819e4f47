package app.vault.lockedfiles

import androidx.lifecycle.VaultListCollector

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class LockedFilesCollector(private val screen: LockedFilesScreen) {
    /**
     * Suspends while filesState keeps emitting; cancelling the calling coroutine stops
     * collection.
     */
    suspend fun collect() {
        // Emitted values go to the screen through collector variant 4.
        screen.viewModel.filesState.collect(VaultListCollector(screen, 4))
    }
}
