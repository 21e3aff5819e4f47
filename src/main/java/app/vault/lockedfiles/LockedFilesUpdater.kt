/*
 * Applies a loaded file list to the locked-files screen. A non-empty list goes to the screen and
 * the adapter, and the list and select-all box are shown. A null or empty list shows the empty
 * layout instead. Shimmer loading is hidden in both cases.
 */
package app.vault.lockedfiles

import com.bumptech.glide.UiUtils

import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen.Companion.hideShimmerLoading

class LockedFilesUpdater(
    private val files: ArrayList<DocumentItem>?,
    private val screen: LockedFilesScreen,
) {

    suspend fun update() {
        val list = files
        if (!list.isNullOrEmpty()) {
            screen.lockedFiles = list
            with(screen.adapter) {
                this.files = list
                // For example, five items with two marked gives 2; this is set before refresh so
                // the redraw uses it.
                selectedIndex = list.count { it.isSelected }
                refresh()
            }
            screen.hideShimmerLoading()
            UiUtils.hide(screen.binding.emptyLayout)
            UiUtils.show(screen.binding.mediaRecyclerView)
            screen.binding.toolbar.selectAllCheckBox.apply {
                isClickable = true
                isEnabled = true
                UiUtils.show(this)
            }
        } else {
            screen.hideShimmerLoading()
            UiUtils.show(screen.binding.emptyLayout)
            UiUtils.hide(screen.binding.toolbar.selectAllCheckBox)
        }
    }
}
