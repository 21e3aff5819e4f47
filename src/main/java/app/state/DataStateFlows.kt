package app.state

import app.vault.SecureVault

/**
 * Exposes dataManager's flows under other names. Each property is read once, at construction.
 */
class DataStateFlows(val dataManager: SecureVault) {
    val progressFlow = dataManager.imagesFlow
    val selectedFlow = dataManager.videosFlow
    val errorFlow = dataManager.audiosFlow
    val loadingFlow = dataManager.documentsFlow
    val resultFlow = dataManager.filesFlow
    val itemsFlow = dataManager.allItemsFlow
    val statusFlow = dataManager.processedCount
    val pathsFlow = dataManager.totalCount
}
