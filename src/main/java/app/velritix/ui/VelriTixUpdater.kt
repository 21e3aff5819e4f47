package app.velritix.ui

import model.DocumentItem
import com.bumptech.glide.c_2
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class VelriTixUpdater(
    private val items: ArrayList<DocumentItem>?,
    private val self: VelriTixScreen,
) {
    fun update() {
        // A null list and an empty list both take the else branch.
        if (items != null && items.isNotEmpty()) {
            self.images = items
            val adapter = self.adapter
            adapter.files = items
            // selectedIndex holds the number of selected items, not a position: 2 selected out of
            // 5 gives 2.
            adapter.selectedIndex = items.count { it.isSelected }
            adapter.notifyDataSetChanged()
            self.hideShimmer()
            val binding = self.binding
            c_2.x(binding.emptyLayout)
            val binding2 = self.binding
            c_2.R(binding2.recyclerView)

            val binding3 = self.binding
            val checkBox = binding3.toolbar.checkBox
            // The toolbar checkbox is made clickable and enabled only when there are items.
            checkBox.isClickable = true
            checkBox.isEnabled = true
            c_2.R(checkBox)
        } else {
            self.hideShimmer()
            val binding = self.binding
            c_2.R(binding.emptyLayout)
            val binding2 = self.binding
            c_2.x(binding2.toolbar.checkBox)
        }
    }
}
