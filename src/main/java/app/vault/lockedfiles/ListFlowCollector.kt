package app.vault.lockedfiles

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class ListFlowCollector(
    private val screen: LockedFilesScreen,
    private val selection: AllNotesBinding,
    private val index: Int
) {
    suspend fun collect() {
        // Reads the same processedCountState as StatusFlowCollector; only the handler variant, 7 here,
        // differs.
        screen.viewModel.processedCountState.collect(DocumentsStateHandler(selection, index, 7))
    }
}
