/*
 * Suspend function object: invoked with a scope, it runs three UI steps in order and returns when
 * the reload call returns.
 */
package actions

import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

/**
 * The documents screen's launchWithDialog body (as the audios screen's DismissDialogJob): closes
 * the dialog, leaves selection and reloads the list.
 */
class DialogDisplayer(
    private val dialog: Dialog?,
    private val screen: LockedDocumentsScreen,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null dialog skips dismissal, but the selection reset and the reload still run.
        dialog?.dismiss()
        screen.clearSelection()
        screen.loadDocuments()
    }
}
