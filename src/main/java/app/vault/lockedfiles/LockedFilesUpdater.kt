package app.vault.lockedfiles

import com.bumptech.glide.c_2

import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen.Companion.hideShimmerLoading

class LockedFilesUpdater(
    private val files: ArrayList<DocumentItem>?,
    private val screen: LockedFilesScreen,
) {

    suspend fun update() {
        val list = files
        // A null list and an empty one both take the else branch, which leaves the adapter and
        // selectedFiles holding their previous contents.
        if (!list.isNullOrEmpty()) {
            screen.selectedFiles = list
            with(screen.adapter) {
                this.files = list
                // A count, not a position: 2 selected out of 5 gives 2.
                selectedIndex = list.count { it.isSelected }
                refresh()
            }
            screen.hideShimmerLoading()
            c_2.x(screen.binding.emptyLayout)
            c_2.R(screen.binding.recyclerView)
            screen.binding.header.selectAllCheckBox.apply {
                isClickable = true
                isEnabled = true
                c_2.R(this)
            }
        } else {
            screen.hideShimmerLoading()
            c_2.R(screen.binding.emptyLayout)
            c_2.x(screen.binding.header.selectAllCheckBox)
        }
    }
}
