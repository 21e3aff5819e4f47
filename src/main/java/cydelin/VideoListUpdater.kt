package cydelin

import com.bumptech.glide.c_2
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class VideoListUpdater (
    private val videos: ArrayList<DocumentItem>?,
    private val fragment: CydeLinScreen
){

    fun update() {
        // A null or empty list takes the else branch, which leaves the adapter and selectedItems
        // untouched.
        if (!videos.isNullOrEmpty()) {
            fragment.selectedItems = videos
            fragment.adapter.apply {
                files = videos
                // selectedIndex holds the count of selected items, not a position.
                selectedIndex = videos.count { it.isSelected }
                refresh()
            }
            fragment.finishShimmer()
            c_2.x(fragment.binding.emptyView)
            c_2.R(fragment.binding.recyclerView)
            // The select-all checkbox is made usable again only when videos exist.
            fragment.binding.selectAll.checkBox.isClickable = true
            fragment.binding.selectAll.checkBox.isEnabled = true
            c_2.R(fragment.binding.selectAll.checkBox)
        } else {
            fragment.finishShimmer()
            c_2.R(fragment.binding.emptyView)
            c_2.x(fragment.binding.selectAll.checkBox)
        }
    }
}
