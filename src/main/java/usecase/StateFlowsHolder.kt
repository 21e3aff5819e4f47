/*
 * Reads eight flows from DataStateFlows once, when built, and keeps those references. Later values
 * still arrive through the same flows. A flow object replaced on DataStateFlows afterwards would
 * not be seen here.
 */
package usecase

import app.state.DataStateFlows

/**
 * The eight vault flows for FilesViewModel, under DataStateFlows' names; allItems holds the
 * intruder captures.
 */
class StateFlowsHolder(dataStateFlows: DataStateFlows) {
    val images = dataStateFlows.imagesFlow
    val videos = dataStateFlows.videosFlow
    val audios = dataStateFlows.audiosFlow
    val documents = dataStateFlows.documentsFlow
    val files = dataStateFlows.filesFlow
    val allItems = dataStateFlows.allItemsFlow
    val processedCount = dataStateFlows.processedCount
    val totalCount = dataStateFlows.totalCount
}
