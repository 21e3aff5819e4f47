/*
 * Handles the note popup menu: choosing delete logs an event and starts the delete in the view
 * model's viewModelScope, so the suspending call is cancelled if that view model is cleared.
 */
package app.notepad.ui

import app.analytics.AnalyticsLogger
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import secret.calculator.vault.data.models.Note
import secret.calculator.vault.R

class NoteDeleteMenuListener(val adapter: NotesAdapter, val note: Note) : PopupMenu.OnMenuItemClickListener{
    override fun onMenuItemClick(it: MenuItem): Boolean {
        // Handle popup menu item clicks
        return when (it.itemId) {
            R.id.deleteNote -> {
                val notesScreen = adapter.screen
                AnalyticsLogger.logEvent("all_notepad_screen", "onNoteDelete")                        // event
                val viewModel = notesScreen.getViewModel()
                viewModel.viewModelScope.launch {
                    viewModel.deleteNote(note)
                }
                // Returns true as soon as the coroutine is launched, before the delete finishes;
                // any other item returns false and is left unhandled.
                true
            }

            else -> false
        }

    }
}
