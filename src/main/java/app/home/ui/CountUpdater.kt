/*
 * Reads the size of each of the five lists held by the home view model and shows each count in its
 * matching view.
 */
package app.home.ui

import secret.calculator.vault.ui.home.HomeScreen

/**
 * Shows the current item count of each home section in the binding's
 * count TextViews.
 */
suspend fun HomeScreen.updateCounts() {
    // A list state whose value is null counts as 0, so a section that has not loaded shows "0".
    val imageCount = homeViewModel.imagesState.value?.size ?: 0
    val videoCount = homeViewModel.videosState.value?.size ?: 0
    val audioCount = homeViewModel.audiosState.value?.size ?: 0
    val documentCount = homeViewModel.documentsState.value?.size ?: 0
    val fileCount = homeViewModel.filesState.value?.size ?: 0

    // The views are written without a dispatcher switch, so this runs on whatever thread the
    // caller's coroutine uses.
    binding.galleryCount.text = imageCount.toString()
    binding.videosCount.text = videoCount.toString()
    binding.audioCount.text = audioCount.toString()
    binding.documentsCount.text = documentCount.toString()
    binding.filesCount.text = fileCount.toString()
}
