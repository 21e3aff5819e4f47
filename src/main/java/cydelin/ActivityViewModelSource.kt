/*
 * Supplies one of the host activity's view-model objects, chosen by source: 0 gives its store, 1
 * its creation extras, any other value its factory.
 */
package cydelin

import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

class ActivityViewModelSource(
    private val fragment: CydeLinScreen,
    private val source: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (source) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
