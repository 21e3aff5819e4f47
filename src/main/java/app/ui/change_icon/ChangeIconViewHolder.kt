/*
 * Binds one icon cell and, once at creation, sends taps on its root view to the shared click
 * listener with this holder and its adapter.
 */
package app.ui.change_icon

import app.ui.listeners.MultiClickListener
import bindings.ItemPreviewIconBinding
import recycler.BaseViewHolder

/**
 * One icon of the grid; a tap picks it (MultiClickListener kind 1).
 */
class ChangeIconViewHolder(
    val adapter: ChangeIconAdapter,
    val binding: ItemPreviewIconBinding,
) : BaseViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(MultiClickListener(1, this, adapter))
    }
}
