/*
 * Builds a grid cell holder that wires its root's click and long-click listeners once, at
 * construction.
 */
package cydelin

import recycler.BaseViewHolder
import app.ui.listeners.MultiClickListener
import app.vault.files.FileLongClickListener
import app.vault.files.VaultFileAdapter
import binding.GridItemBinding

// Grid cell of the locked videos screen; a tap goes to MultiClickListener's videos branch, a long
// press starts selection.
class VideoViewHolder(
    @JvmField val adapter: VaultFileAdapter,
    @JvmField val binding: GridItemBinding,
) : BaseViewHolder(binding.root) {
    /**
     * Listeners are set in init, so every holder has both before it is first bound. Each listener
     * gets this holder and the adapter.
     */
    init {
        binding.root.setOnLongClickListener(FileLongClickListener(this, adapter, 4))
        binding.root.setOnClickListener(MultiClickListener(7, this, adapter))
    }
}
