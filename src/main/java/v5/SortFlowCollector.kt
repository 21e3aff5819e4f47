package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectSortFilesState(binding: AllNotesBinding, mode: Int) {
    // Uses the same processedCountState as the filter collector; only handler code 4 differs.
    this.viewModel.processedCountState.collect(DocumentsStateHandler(binding, mode, 4))
}
