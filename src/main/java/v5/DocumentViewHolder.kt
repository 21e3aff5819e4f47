/*
 * This row holder sets a long-click listener and a click listener on the card once, when the
 * holder is built, not on the root view. Both listeners receive this holder and the adapter. The
 * long-click listener is built with kind 1, and the click listener with MultiClickListener kind 5.
 */
package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import recycler.BaseViewHolder
import app.ui.listeners.MultiClickListener
import app.vault.files.FileLongClickListener
import app.vault.files.VaultFileAdapter
import databinding.ItemBinding

// Row of the locked documents screen; a tap goes to MultiClickListener kind 5, a long press starts
// selection.
class DocumentViewHolder(
    @JvmField val adapter: VaultFileAdapter,
    @JvmField val binding: ItemBinding,
) : BaseViewHolder(binding.root) {
    /**
     * Runs once per holder, so a holder that is later rebound to another row keeps these same
     * listener objects.
     */
    init {
        binding.card.setOnLongClickListener(FileLongClickListener(this, adapter, 1))
        binding.card.setOnClickListener(MultiClickListener(5, this, adapter))
    }
}
