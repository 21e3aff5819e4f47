/*
 * Turns a long press into a shared selection change. It flips the item's isSelected flag, keeps
 * adapter.selectedIndex as the running count of selected items and redraws that row. It then has
 * the matching screen show its action panel, refresh its count and set the select-all box. If the
 * count has dropped to zero, the screen's own clear or reset method runs after that update. kind
 * decides which screen class adapter.screen is cast to, so a mismatched kind throws
 * ClassCastException.
 */
package app.vault.files

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

/**
 * Long press on a vault row or cell: enters selection mode, toggles the pressed item and updates
 * the screen's action panel, count title and select-all box. [kind] is the adapter's viewType:
 * 0 audios, 1 documents, 2 files, 3 images, 4 videos.
 */
class FileLongClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: VaultFileAdapter,
    private val kind: Int,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // -1 is RecyclerView.NO_POSITION, the value while the holder is unbound or being removed;
        // that case and out-of-range positions change nothing, but the press is still consumed.
        val position = holder.bindingAdapterPosition
        if (position == -1 || position >= adapter.files.size) return true
        val item = adapter.files[position]
        adapter.selectionMode = true
        item.isSelected = !item.isSelected
        // selectedIndex is a count, not an index: with 2 items selected, turning this one on gives
        // 3.
        adapter.selectedIndex += if (item.isSelected) 1 else -1
        adapter.notifyItemChanged(position)
        // With 3 files and selectedIndex 3, the box is checked; at 2 it is unchecked.
        val allSelected = adapter.selectedIndex == adapter.files.size
        when (kind) {
            0 -> {
                val screen = adapter.screen as LockedAudiosScreen
                screen.setActionPanelVisible(true)
                screen.updateSelectionCount()
                screen.binding.toolbar.selectAllCheckBox.isChecked = allSelected
            }
            1 -> {
                val screen = adapter.screen as LockedDocumentsScreen
                screen.setActionPanelVisible(true)
                screen.updateSelectionTitle()
                screen.binding.toolbar.selectAllCheckBox.isChecked = allSelected
            }
            2 -> {
                val screen = adapter.screen as LockedFilesScreen
                screen.updateActionPanel(true)
                screen.updateSelectionTitle()
                screen.binding.toolbar.selectAllCheckBox.isChecked = allSelected
            }
            3 -> {
                val screen = adapter.screen as VelriTixScreen
                screen.handleSelectionActions(true)
                screen.updateCount()
                screen.binding.toolbar.selectAllCheckBox.isChecked = allSelected
            }
            else -> {
                val screen = adapter.screen as CydeLinScreen
                screen.setActionPanelVisible(true)
                screen.updateSelectedCount()
                screen.binding.toolbar.selectAllCheckBox.isChecked = allSelected
            }
        }
        // Deselecting the last selected item brings the count to 0, so the screen's reset runs
        // after the panel and count were updated above.
        if (adapter.selectedIndex == 0) {
            when (kind) {
                0 -> (adapter.screen as LockedAudiosScreen).clearSelection()
                1 -> (adapter.screen as LockedDocumentsScreen).clearSelection()
                2 -> (adapter.screen as LockedFilesScreen).resetSelection()
                3 -> (adapter.screen as VelriTixScreen).clearSelection()
                else -> (adapter.screen as CydeLinScreen).clearSelection()
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
