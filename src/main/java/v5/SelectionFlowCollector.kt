package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectCaptureState(binding: AllNotesBinding, mode: Int) {
    // Suspends while collecting totalCountState with handler code 3. Cancel the caller to stop.
    this.viewModel.totalCountState.collect(DocumentsStateHandler(binding, mode, 3))
}
