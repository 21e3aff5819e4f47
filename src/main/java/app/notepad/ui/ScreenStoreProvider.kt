/*
 * Returns the hosting activity's view-model store for kind 0, its default creation extras for kind
 * 1, and its default factory for any other kind. Each call needs an attached activity.
 */
package app.notepad.ui

import secret.calculator.vault.ui.notepad.WriteNoteScreen

class ScreenStoreProvider(
    @JvmField val screen: WriteNoteScreen,
    @JvmField val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> screen.requireActivity().viewModelStore
        1 -> screen.requireActivity().defaultViewModelCreationExtras
        else -> screen.requireActivity().defaultViewModelProviderFactory
    }
}
