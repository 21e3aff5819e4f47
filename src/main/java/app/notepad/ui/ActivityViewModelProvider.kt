/*
 * Returns, by selector, the host activity's ViewModelStore (0), its default creation extras (1) or
 * its default factory (any other value); each call goes through requireActivity, which throws when
 * the fragment is not attached.
 */
package app.notepad.ui

import secret.calculator.vault.ui.notepad.AllNotesScreen

class ActivityViewModelProvider(val viewModelOwnerNotesScreen: AllNotesScreen, val activityViewModelProviderInt: Int) : () -> Any {
    override fun invoke(): Any {
        return when (activityViewModelProviderInt) {
            0 -> viewModelOwnerNotesScreen.requireActivity().viewModelStore
            1 -> viewModelOwnerNotesScreen.requireActivity().defaultViewModelCreationExtras
            else -> viewModelOwnerNotesScreen.requireActivity().defaultViewModelProviderFactory
        }
    }
}
