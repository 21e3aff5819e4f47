/*
 * Pushes a loaded video list into the CydeLinScreen adapter and shows the list and the select-all
 * checkbox; a null or empty list shows the empty view instead.
 */
package cydelin

import com.bumptech.glide.UiUtils
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class VideoListUpdater (
    private val videos: ArrayList<DocumentItem>?,
    private val fragment: CydeLinScreen
){

    fun update() {
        if (!videos.isNullOrEmpty()) {
            fragment.selectedItems = videos
            fragment.adapter.apply {
                files = videos
                // selectedIndex holds a count of selected items, not a position: three videos with
                // two selected gives 2.
                selectedIndex = videos.count { it.isSelected }
                refresh()
            }
            fragment.finishShimmer()
            UiUtils.hide(fragment.binding.emptyView)
            UiUtils.show(fragment.binding.mediaRecyclerView)
            fragment.binding.toolbar.selectAllCheckBox.isClickable = true
            fragment.binding.toolbar.selectAllCheckBox.isEnabled = true
            UiUtils.show(fragment.binding.toolbar.selectAllCheckBox)
        } else {
            // The shimmer is finished on this branch too, so loading stops whether or not there
            // are videos.
            fragment.finishShimmer()
            UiUtils.show(fragment.binding.emptyView)
            UiUtils.hide(fragment.binding.toolbar.selectAllCheckBox)
        }
    }
}
