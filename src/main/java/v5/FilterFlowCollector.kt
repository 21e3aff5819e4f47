package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectFilterFilesState(binding: AllNotesBinding, mode: Int) {
    // Uses the same processedCountState as the sort collector; only handler code 5 differs.
    this.viewModel.processedCountState.collect(DocumentsStateHandler(binding, mode, 5))
}
