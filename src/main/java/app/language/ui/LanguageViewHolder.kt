/*
 * Binds one language row and, when the holder is created, routes taps on its root view to the
 * shared click listener together with this holder and its adapter.
 */
package app.language.ui

import recycler.BaseViewHolder
import app.ui.listeners.MultiClickListener
import bindings.LanguageItemBinding

/**
 * One language row; a tap selects its language (MultiClickListener kind 2).
 */
class LanguageViewHolder(
    val adapter: LanguageAdapter,
    val binding: LanguageItemBinding,
) : BaseViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(MultiClickListener(2, this, adapter))
    }
}
