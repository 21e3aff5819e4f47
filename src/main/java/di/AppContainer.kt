/*
 * Builds the view models' helpers over one shared DataStateFlows and keeps the notes repository
 * for AppDependencies. Each holder below is a separate instance, but all of them read and write
 * the same vault state.
 */
package di

import app.adapter.ListUpdater
import app.adapter.MultiAdapter
import app.state.DataStateFlows
import app.state.NotepadRepository
import usecase.DataStateFlowsHolder
import usecase.StateFlowsHolder

/**
 * What the view models are built with: the vault data (one SecureVault, through DataStateFlows)
 * behind each use of FilesViewModel, and the notes repository.
 */
class AppContainer(dataStateFlows: DataStateFlows, val notesRepository: NotepadRepository) {
    /**
     * Every field here is created eagerly when the container is constructed.
     */
    val stateFlowsHolder = StateFlowsHolder(dataStateFlows)
    val categoryUpdater = DataStateFlowsHolder(dataStateFlows)
    val listRemover = DataStateFlowsHolder(dataStateFlows)
    val fileDeleter = DataStateFlowsHolder(dataStateFlows)
    val lockedFilesLoader = DataStateFlowsHolder(dataStateFlows)
    val intruderPhotosLoader = DataStateFlowsHolder(dataStateFlows)
    /**
     * ListUpdater and MultiAdapter wrap the same DataStateFlows that the holders above use.
     */
    val vaultProcessor = ListUpdater(dataStateFlows, 0)
    val deletionCanceller = MultiAdapter(dataRepository = dataStateFlows)
    val pendingTypeResetter = DataStateFlowsHolder(dataStateFlows)
}
