package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectCaptureState(binding: AllNotesBinding, mode: Int) {
    // Suspends while collecting captureState with handler code 3. Cancel the caller to stop.
    this.viewModel.captureState.collect(DocumentsStateHandler(binding, mode, 3))
}
