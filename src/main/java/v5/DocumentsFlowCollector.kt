package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import androidx.lifecycle.m_2

suspend fun LockedDocumentsScreen.collectDocumentsFlow() {
    // Suspends while collecting, passing handler code 3. Cancel the calling coroutine to stop.
    viewModel.videosState.collect(m_2(this, 3))
}
