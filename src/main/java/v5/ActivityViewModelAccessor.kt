/*
 * Returns one of the host activity's view-model parts, chosen by kind: 0 gives the store, 1 the
 * creation extras, and any other value the provider factory.
 */
package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import app.functions.NoArgAction

class ActivityViewModelAccessor(private val screen: LockedDocumentsScreen, private val kind: Int) : NoArgAction {
    override operator fun invoke() = when (kind) {
        0 -> screen.requireActivity().viewModelStore
        1 -> screen.requireActivity().defaultViewModelCreationExtras
        else -> screen.requireActivity().defaultViewModelProviderFactory
    }
}
