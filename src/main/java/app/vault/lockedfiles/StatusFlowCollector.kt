/*
 * Collects processedCountState and passes the binding and index to handler variant 8, while
 * ListFlowCollector reads the same flow with variant 7.
 */
package app.vault.lockedfiles

import app.vault.files.DocumentsStateHandler
import databinding.AllNotesBinding
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class StatusFlowCollector(
    private val screen: LockedFilesScreen, private val selection: AllNotesBinding, private val index: Int,
)

{
    suspend fun collect() {
        screen.viewModel.processedCountState.collect(DocumentsStateHandler(selection, index, 8))
    }
}
