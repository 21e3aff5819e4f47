/*
 * Returns one view-model object from the screen's activity, chosen by kind: 0 gives the store, 1
 * the default creation extras, and any other value the default factory.
 */
package app.vault.lockedfiles

import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

class ActivityStoreProvider(
    private val screen: LockedFilesScreen,
    private val kind: Int,
) {
    operator fun invoke(): Any {
        return when (kind) {
            0 -> screen.requireActivity().viewModelStore
            1 -> screen.requireActivity().defaultViewModelCreationExtras
            else -> screen.requireActivity().defaultViewModelProviderFactory
        }
    }
}
