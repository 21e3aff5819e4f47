/*
 * Handles clicks on the notes screen's toolbar. The sort path logs an event, anchors a popup to
 * the header view, and hands each menu choice to SortMenuItemListener.
 */
package app.notepad.ui

import app.analytics.AnalyticsLogger
import android.view.View
import android.widget.PopupMenu
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.notepad.AllNotesScreen

class NotesToolbarClickListener(val screen: AllNotesScreen, val kind: Int) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // Mode 0 navigates up with the controller UiUtils.navController returns, skipped when that is null. Any other value
        // opens the sort menu.
        when(kind){
            0 -> UiUtils.navController(screen)?.navigateUp()
            else ->{
                AnalyticsLogger.logEvent("all_notepad_screen", "sortButton_clicked")                        // event

                // binding!! throws if the screen's binding is null; the two zeros mean no gravity
                // and no style attribute, so only the PopUpMenu style resource shapes the popup.
                val popupMenu = PopupMenu(
                    screen.requireContext(),
                    screen.binding!!.headerView,
                    0,
                    0,
                    R.style.PopUpMenu
                )
                // The menu is inflated and its listener set before show, so the items and their
                // handling are in place when the popup appears.
                popupMenu.menuInflater.inflate(R.menu.menu_sorting_options, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener(SortMenuItemListener(screen))

                popupMenu.show()
            }
        }
    }
}
