/*
 * Applies the sort order picked in the notes popup menu through the screen's view model.
 */
package app.notepad.ui

import android.view.MenuItem
import android.widget.PopupMenu
import secret.calculator.vault.R
import secret.calculator.vault.ui.notepad.AllNotesScreen

class SortMenuItemListener(val screen: AllNotesScreen) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_by_name_item -> {
                screen.getViewModel().applySortOption("name")
                // Scrolls to position 0 after the sort request, so the start of the reordered list
                // is in view; any other menu item returns false and is left unhandled.
                screen.binding!!.recyclerView.scrollToPosition(0)
                true
            }

            R.id.sort_by_time_item -> {
                screen.getViewModel().applySortOption("time")
                screen.binding!!.recyclerView.scrollToPosition(0)
                true
            }

            else -> false
        }
    }
}
