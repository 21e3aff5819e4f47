package app.vault.lockedfiles

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class FilesFlowCollector(
    private val screen: LockedFilesScreen,
    private val selection: AllNotesBinding,
    private val index: Int
) {
    suspend fun collect() {
        // Suspends while totalCountState keeps emitting; selection and index pass to the handler
        // unchanged.
        screen.viewModel.totalCountState.collect(DocumentsStateHandler(selection, index, 6))
    }
}
