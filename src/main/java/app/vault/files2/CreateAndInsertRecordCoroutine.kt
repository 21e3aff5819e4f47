package app.vault.files2

import androidx.room.util.performSuspending

import app.vault.NoteStatementAction

import app.adapter.ListUpdater as DependencyHolder

import secret.calculator.vault.data.models.Note as FileOptionsItem

import app.state.NotepadRepository as PlayerStateHolder

import secret.calculator.vault.data.source.NotepadDatabase_Impl

/**
 * Builds a record stamped with the current time in milliseconds, taking kind from selectedNote or 0
 * when it is null, then wraps it in NoteStatementAction with flag 1.
 */
suspend fun createAndInsertRecordCoroutine(repository: NotesViewModel,title: String, subtitle: String) {
    val currentTime = System.currentTimeMillis()
    val record = if (repository.selectedNote != null) {
        FileOptionsItem(currentTime, title, subtitle, repository.selectedNote!!.kind)
    } else {
        FileOptionsItem(currentTime, title, subtitle, 0)
    }
    val holder = repository.dependencies.noteCreator as DependencyHolder
    val dataStateFlowsHolder = holder.delegate as PlayerStateHolder
    val dataManager = dataStateFlowsHolder.notesDataSource
    val insertedaction = NoteStatementAction(dataManager,record,1)
    performSuspending((dataManager.database as NotepadDatabase_Impl), false, true, insertedaction)
}
