package v5

import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectSortFilesState(binding: AllNotesBinding, mode: Int) {
    // Uses the same filesState as the filter collector; only handler code 4 differs.
    this.getViewModel().filesState.collect(DocumentsStateHandler(binding, mode, 4))
}
