package v5

import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.databinding.AllNotesBinding

suspend fun LockedDocumentsScreen.collectFilterFilesState(binding: AllNotesBinding, mode: Int) {
    // Uses the same filesState as the sort collector; only handler code 5 differs.
    this.getViewModel().filesState.collect(DocumentsStateHandler(binding, mode, 5))
}
