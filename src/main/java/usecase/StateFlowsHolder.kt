package usecase

import app.state.DataStateFlows

/**
 * The eight vault flows for FilesViewModel, in DataStateFlows' order: allFiles = images,
 * lockedFiles = videos, images = audios, videos = documents, audios = files,
 * documents = intruder captures, files = progress (processed count), captures = total count.
 */
class StateFlowsHolder(dataStateFlows: DataStateFlows) {
    val allFiles = dataStateFlows.progressFlow
    val lockedFiles = dataStateFlows.selectedFlow
    val images = dataStateFlows.errorFlow
    val videos = dataStateFlows.loadingFlow
    val audios = dataStateFlows.resultFlow
    val documents = dataStateFlows.itemsFlow
    val files = dataStateFlows.statusFlow
    val captures = dataStateFlows.pathsFlow
}
