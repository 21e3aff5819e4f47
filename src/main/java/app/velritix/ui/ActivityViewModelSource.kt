/*
 * Gives lazy access to the hosting activity's ViewModel parts: type 0 gives its store, 1 its
 * creation extras, and any other value its factory.
 */
package app.velritix.ui

import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

class ActivityViewModelSource(
    private val self: VelriTixScreen,
    private val type: Int,
) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> self.requireActivity().viewModelStore
        1 -> self.requireActivity().defaultViewModelCreationExtras
        else -> self.requireActivity().defaultViewModelProviderFactory
    }
}
