/*
 * Applies one imagesState emission to the screen. A non-empty list replaces the screen's images
 * and the adapter data, then shows the list and an enabled select-all box. A null or empty list
 * shows the empty view and hides the box. Both branches hide the shimmer.
 */
package app.velritix.ui

import model.DocumentItem
import com.bumptech.glide.UiUtils
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class VelriTixUpdater(
    private val items: ArrayList<DocumentItem>?,
    private val screen: VelriTixScreen,
) {
    fun update() {
        if (items != null && items.isNotEmpty()) {
            screen.images = items
            val adapter = screen.adapter
            adapter.files = items
            // A count, not a position: three items with two selected give 2.
            adapter.selectedIndex = items.count { it.isSelected }
            // Full refresh, because the whole list was swapped.
            adapter.notifyDataSetChanged()
            screen.hideShimmer()
            UiUtils.hide(screen.binding.emptyView)
            UiUtils.show(screen.binding.mediaRecyclerView)

            val checkBox = screen.binding.toolbar.selectAllCheckBox
            // Re-enabled here, since the empty branch only hides the box and never resets these
            // flags.
            checkBox.isClickable = true
            checkBox.isEnabled = true
            UiUtils.show(checkBox)
        } else {
            screen.hideShimmer()
            UiUtils.show(screen.binding.emptyView)
            UiUtils.hide(screen.binding.toolbar.selectAllCheckBox)
        }
    }
}
