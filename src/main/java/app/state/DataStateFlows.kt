/*
 * Groups the vault's per-category item flows and its processed and total counts in one object,
 * each taken from dataManager as it is built.
 */
package app.state

import app.vault.SecureVault

/**
 * Exposes dataManager's flows. Each property is read once, at construction.
 */
class DataStateFlows(val dataManager: SecureVault) {
    val imagesFlow = dataManager.imagesFlow
    val videosFlow = dataManager.videosFlow
    val audiosFlow = dataManager.audiosFlow
    val documentsFlow = dataManager.documentsFlow
    val filesFlow = dataManager.filesFlow
    val allItemsFlow = dataManager.allItemsFlow
    val processedCount = dataManager.processedCount
    val totalCount = dataManager.totalCount
}
