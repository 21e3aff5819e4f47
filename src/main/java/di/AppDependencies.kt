/*
 * Builds NotesViewModel's inputs: two separate ListUpdater instances, both over the container's
 * one notes repository.
 */
package di

import app.adapter.ListUpdater

/**
 * What NotesViewModel is built with: the container (its notes repository) and the holders the
 * note statements reach the repository through.
 */
class AppDependencies(val container: AppContainer) {
    val noteCreator = ListUpdater(container.notesRepository, 0)
    val noteInserter = ListUpdater(container.notesRepository, 0)
}
