package cydelin

import androidx.lifecycle.VaultListCollector
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class VideoStateCollector(
    private val fragment: CydeLinScreen
) {
    suspend fun collect() {
        // Suspends until videosState completes or the calling coroutine is cancelled.
        fragment.viewModel.videosState.collect(
            collector = VaultListCollector(fragment, 6)
        )
    }
}
