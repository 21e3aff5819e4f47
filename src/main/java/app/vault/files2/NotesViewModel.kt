/*
 * Keeps the notes list for the UI. A Room flow reads every row of the notes table into Note
 * objects and exposes them as LiveData. A forever observer copies each emission into sortedNotes.
 * applySortOption stores the chosen sort key in preferences and re-sorts the latest emission into
 * sortedNotes, so a later table change resets sortedNotes to query order until a sort is applied
 * again. The observer is added in init and removed in onCleared, so those two calls must stay
 * paired.
 */
package app.vault.files2

import android.support.v4.media.session.AppPrefs
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import di.AppDependencies
import kotlinx.coroutines.launch
import app.logging.AppLogger
import secret.calculator.vault.data.models.Note as FileOptionsItem
import secret.calculator.vault.data.models.Note as Notes
import androidx.lifecycle.map

class NotesViewModel(val dependencies: AppDependencies) : ViewModel() {

    // Room flow over the "notes" table, re-queried whenever the table is invalidated
    val notes: LiveData<List<Notes>> =
        createFlow(dependencies.container.notesRepository.notesDao.database, false, arrayOf("notes")) { connection ->
            val statement = connection.prepare("SELECT * FROM notes")
            try {
                // Column positions are looked up by name on each query, so the column order of
                // SELECT * does not matter, and a missing column throws.
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val contentIndex = getColumnIndexOrThrow(statement, "description")
                val createdIndex = getColumnIndexOrThrow(statement, "timestamp")
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val result = ArrayList<Notes>()
                while (statement.step()) {
                    result.add(
                        Notes(
                            timestamp = statement.getLong(createdIndex),
                            id = statement.getLong(idIndex),
                            title = statement.getText(titleIndex),
                            description = statement.getText(contentIndex)
                        )
                    )
                }
                result
            } finally {
                // Closing in finally releases the statement even when a column lookup or a row
                // read throws.
                statement.close()
            }
        }.asLiveData()
    val sortedNotes = MutableLiveData<List<Notes>>()
    var selectedNote: FileOptionsItem? = null
    val notesCount: LiveData<Int> = notes.map { it.size }


    // Every emission from the notes flow overwrites sortedNotes with the unsorted query result;
    // AllNotesScreen applies the saved sort to each emission after it (LambdaDispatcher kind 10).
    private val notesObserver = Observer<List<Notes>> { sortedNotes.value = it ?: emptyList() }

    init {
        AppLogger.log(this, "observeNotes viewmodel init called")
        // observeForever keeps notes active without a lifecycle owner, so sortedNotes is filled
        // even when no screen observes notes.
        notes.observeForever(notesObserver)
    }

    override fun onCleared() {
        notes.removeObserver(notesObserver)
    }

    fun addNote(title: String, description: String) {
        viewModelScope.launch {
            // An opened note (selectedNote) is replaced in its row; otherwise a new row is added.
            createAndInsertRecordCoroutine(this@NotesViewModel, title, description)
        }
    }

    /**
     * Null arguments become empty strings, so a note is still saved.
     */
    fun saveNote(title: String?, description: String?) = addNote(title ?: "", description ?: "")

    suspend fun deleteNote(note: FileOptionsItem) {
        insertRecordCoroutine(this, note)
    }

    fun applySortOption(option: String) {
        AppLogger.log(this, "observeNotes viewmodel applySortOption called")
        // Before the first query emission, notes.value is null and the call returns without saving
        // the option.
        val currentList = (notes.value ?: return)
        AppPrefs.prefs.edit().putString("note_sort_option", option).apply()
        // Example: timestamps 5, 9, 2 under "time" give 9, 5, 2. "name" compares lowercased
        // titles, so "b" comes after "Apple". Any other value keeps query order.
        val sortedList = when(option) {
            "time" -> currentList.sortedByDescending { it.timestamp }
            "name" -> currentList.sortedBy { it.title.lowercase() }
            else -> currentList
        }
        sortedNotes.value = sortedList
    }
}
