/*
 * Collects the view model's totalCountState for one list item, passing each value to a
 * DocumentsStateHandler built with that item, its position and 12.
 */
package cydelin

import databinding.AllNotesBinding
import app.vault.files.DocumentsStateHandler
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class VideoSelectionCollector(
    private val fragment: CydeLinScreen,
    private val item: AllNotesBinding,
    private val position: Int
) {
    suspend fun collect() {
        fragment.viewModel.totalCountState.collect(
            collector = DocumentsStateHandler(item, position, 12)
        )
    }
}
