package app.vault.files2

import android.support.v4.media.session.b_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import di.AppDependencies
import kotlinx.coroutines.launch
import logging.AppLogger
import ui.FileOptionsItem

class NotesViewModel(val dependencies: AppDependencies) : ViewModel() {

    // Room flow over the "notes" table, re-queried whenever the table is invalidated
    val notes: LiveData<List<Notes>> =
        createFlow(dependencies.container.notesRepository.notesDao.database, false, arrayOf("notes")) { connection ->
            val statement = connection.prepare("SELECT * FROM notes")
            try {
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val contentIndex = getColumnIndexOrThrow(statement, "contentHTML")
                val createdIndex = getColumnIndexOrThrow(statement, "date_created")
                val modifiedIndex = getColumnIndexOrThrow(statement, "date_modified")
                val result = ArrayList<Notes>()
                while (statement.step()) {
                    result.add(
                        Notes(
                            date_created = statement.getLong(createdIndex),
                            date_modified = statement.getLong(modifiedIndex),
                            title = statement.getText(titleIndex),
                            contentHTML = statement.getText(contentIndex)
                        )
                    )
                }
                result
            } finally {
                // Runs even if a column lookup throws.
                statement.close()
            }
        }.asLiveData()
    val sortedNotes = MutableLiveData<List<Notes>>()
    var noteAdapter: FileOptionsItem? = null


    init {
        AppLogger.log(this, "observeNotes viewmodel init called")
        // Every emission from the notes flow overwrites sortedNotes with the unsorted query
        // result, so an applied sort is lost whenever the table changes.
        notes.observeForever { sortedNotes.value = it ?: emptyList() }
    }

    fun addNote(title: String, description: String) {
        viewModelScope.launch {
            // Two separate clock reads, so created and modified can differ by a millisecond.
            val note = Notes(
                date_created = System.currentTimeMillis(),
                date_modified = System.currentTimeMillis(),
                title = title,
                contentHTML = description
            )
            dependencies.container.notesRepository.insert(note)
        }
    }

    fun applySortOption(option: String) {
        AppLogger.log(this, "observeNotes viewmodel applySortOption called")
        // Returns before saving the option if no list has loaded yet, so the choice is then not
        // persisted.
        val currentList = (notes.value ?: return)
        b_2.a_3.edit().putString("note_sort_option", option).apply()
        // "time" puts the newest created note first; "name" compares lowercased titles; any other
        // value keeps the query's row order.
        val sortedList = when(option) {
            "time" -> currentList.sortedByDescending { it.date_created }
            "name" -> currentList.sortedBy { it.title.lowercase() }
            else -> currentList
        }
        sortedNotes.value = sortedList
    }
}
