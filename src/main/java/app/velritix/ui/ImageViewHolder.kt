package app.velritix.ui

import recycler.BaseViewHolder
import app.vault.files.FileLongClickListener
import app.vault.files.VaultFileAdapter
import binding.GridItemBinding
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

// Grid cell of the locked images screen; a tap toggles the cell while selecting, then hands the
// item to the screen's onImageClicked; a long press starts selection.
class ImageViewHolder(
    @JvmField val adapter: VaultFileAdapter,
    @JvmField val binding: GridItemBinding,
) : BaseViewHolder(binding.root) {
    init {
        binding.root.setOnLongClickListener(FileLongClickListener(this, adapter, 3))
        binding.root.setOnClickListener {
            val position = bindingAdapterPosition
            if (position != -1 && position < adapter.files.size) {
                val item = adapter.files[position]
                if (adapter.selectionMode) {
                    item.isSelected = !item.isSelected
                    adapter.selectedIndex += if (item.isSelected) 1 else -1
                    adapter.notifyItemChanged(position)
                }
                (adapter.screen as VelriTixScreen).onImageClicked(item)
            }
        }
    }
}
