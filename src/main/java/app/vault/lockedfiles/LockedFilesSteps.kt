package app.vault.lockedfiles

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen

// The follow-up steps the files helpers call by name; each runs its decompiled coroutine body
// (which posts the next step to the main looper one second later).

/** After an add: the "files added" dialog (FilesAddedDialogRunnable 0). */
fun showFilesAddedDialog(dialog: Dialog?, screen: LockedFilesScreen) {
    run(ShowFilesAddedDialogCoroutine(dialog, screen, null), screen)
}

/** After an unlock: the "unlocked" dialog (FilesAddedDialogRunnable 1). */
fun showAddMoreDialog(dialog: Dialog?, screen: LockedFilesScreen) {
    run(ShowAddMoreDialogCoroutine(dialog, screen, null), screen)
}

/** After a delete: actions.ScreenDelayedAction(screen, 2). */
fun delayedScreenAction(screen: LockedFilesScreen) {
    run(DelayedScreenActionCoroutine(screen, null), screen)
}

@Suppress("UNCHECKED_CAST")
private fun run(body: Any, screen: LockedFilesScreen) {
    (body as (Any?, Any?) -> Any?).invoke(screen.lifecycleScope, null)
}
