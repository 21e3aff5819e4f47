/*
 * Exposes the one dao it is built with under a second property name; both return the same object.
 */
package app.state

import secret.calculator.vault.data.source.NotepadDao

/**
 * The notes repository: the dao the notes view model runs its statements on.
 */
class NotepadRepository(val notesDao: NotepadDao) {
    val notesDataSource: NotepadDao get() = notesDao
}
