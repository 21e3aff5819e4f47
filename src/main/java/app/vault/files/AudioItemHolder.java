/*
 * Recycler row holder for one vault file item: it keeps the inflated binding and, at construction,
 * attaches a long-click, a click and an action-button handler, each given this holder and the
 * owning adapter.
 */
package app.vault.files;

import recycler.BaseViewHolder;

import app.notepad.ui.NoteActions;
import app.ui.listeners.MultiClickListener;
import com.bumptech.glide.UiUtils;
import databinding.ItemBinding;

public final class AudioItemHolder extends BaseViewHolder {
    public final ItemBinding binding;

    public AudioItemHolder(VaultFileAdapter adapter, ItemBinding binding) {
        super(binding.root);
        this.binding = binding;
        FileLongClickListener longClickListener = new FileLongClickListener(this, adapter, 0);
        binding.clickTarget.setOnLongClickListener(longClickListener);
        binding.clickTarget.setOnClickListener(new MultiClickListener(4, this, adapter));
        UiUtils.onClick(binding.actionButton, new NoteActions(2, this, adapter));
    }
}
