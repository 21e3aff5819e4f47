package app.home.ui

import secret.calculator.vault.ui.home.HomeScreen

/**
 * Shows the current item count of each home section in the binding's
 * count TextViews.
 */
suspend fun HomeScreen.updateCounts() {
    // A section whose value is still null counts as 0, so the views never show an empty text.
    val firstCount = homeViewModel.firstSectionItems.value?.size ?: 0
    val secondCount = homeViewModel.secondSectionItems.value?.size ?: 0
    val thirdCount = homeViewModel.thirdSectionItems.value?.size ?: 0
    val fourthCount = homeViewModel.fourthSectionItems.value?.size ?: 0
    val fifthCount = homeViewModel.fifthSectionItems.value?.size ?: 0

    // There is no dispatcher switch here, so callers must already be on the main thread to write
    // these views.
    binding.firstSectionCount.text = firstCount.toString()
    binding.secondSectionCount.text = secondCount.toString()
    binding.thirdSectionCount.text = thirdCount.toString()
    binding.fourthSectionCount.text = fourthCount.toString()
    binding.fifthSectionCount.text = fifthCount.toString()
}
