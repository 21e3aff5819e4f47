package v5

import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectCaptureState(binding: AllNotesBinding, mode: Int) {
    // Suspends while collecting captureState with handler code 3. Cancel the caller to stop.
    this.getViewModel().captureState.collect(DocumentsStateHandler(binding, mode, 3))
}
