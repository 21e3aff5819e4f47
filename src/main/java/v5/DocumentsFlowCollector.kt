/*
 * Suspends while collecting the view model's documentsState, passing each value to a
 * VaultListCollector built with code 3.
 */
package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import androidx.lifecycle.VaultListCollector

suspend fun LockedDocumentsScreen.collectDocumentsFlow() {
    viewModel.documentsState.collect(VaultListCollector(this, 3))
}
