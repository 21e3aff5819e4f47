/*
 * Holds one row's binding for VaultFileAdapter and, when constructed, wires the card's long click
 * and plain click to listeners that receive this holder and the adapter.
 */
package app.vault.lockedfiles;

import recycler.BaseViewHolder;

import android.view.View;

import app.ui.listeners.MultiClickListener;
import app.vault.files.FileLongClickListener;
import app.vault.files.VaultFileAdapter;

import databinding.ItemBinding;

public final class FileViewHolder extends BaseViewHolder {
    public final ItemBinding binding;

    public FileViewHolder(VaultFileAdapter adapter, ItemBinding binding) {
        super(binding.root);
        this.binding = binding;

        View card = binding.card;
        card.setOnLongClickListener(new FileLongClickListener(this, adapter, 2));
        card.setOnClickListener(new MultiClickListener(6, this, adapter));
    }
}
