/*
 * Inserts a given note: it reaches the notes data source through noteInserter's delegate, wraps
 * the record in NoteStatementAction with flag 0, and runs that action through Room's
 * performSuspending as a writable transaction.
 */
package app.vault.files2

import androidx.room.util.performSuspending

import app.vault.NoteStatementAction

import app.adapter.ListUpdater

import secret.calculator.vault.data.models.Note as FileOptionsItem

import app.state.NotepadRepository as PlayerStateHolder

import secret.calculator.vault.data.source.NotepadDatabase_Impl

suspend fun insertRecordCoroutine(repository: NotesViewModel,record: FileOptionsItem) {
    val holder = repository.dependencies.noteInserter as ListUpdater
    val dataStateFlowsHolder = holder.delegate as PlayerStateHolder
    val dataManager = dataStateFlowsHolder.notesDataSource
    val insertAction = NoteStatementAction(dataManager,record,0)
    performSuspending((dataManager.database as NotepadDatabase_Impl), false, true, insertAction)
}
