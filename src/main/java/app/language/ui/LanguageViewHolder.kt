package app.language.ui

import recycler.BaseViewHolder as s0_2
import app.ui.listeners.MultiClickListener
import bindings.LanguageItemBinding

/**
 * One language row; a tap selects its language (MultiClickListener kind 2).
 */
class LanguageViewHolder(
    val adapter: LanguageAdapter,
    val binding: LanguageItemBinding,
) : s0_2(binding.root) {
    init {
        binding.root.setOnClickListener(MultiClickListener(2, this, adapter))
    }
}
