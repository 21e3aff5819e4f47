/*
 * Extension members that let this package's callers reach the locked screens' view model and
 * FilesViewModel under the names they use; each only forwards to an existing member or returns its
 * receiver, adding no logic. The removal overload casts its list unchecked: the cast checks only
 * that it is an ArrayList, so an element that is not a DocumentItem fails only where the callee
 * reads it.
 */
package app.notepad.ui

import app.vault.files2.FilesViewModel
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

// The names the notes and screen callbacks of this package call, for the members the app has
// under other names.

/** The activity-scoped view model of the previews (a `by activityViewModels()` property read as its Lazy). */
internal val FilesViewModel.value: FilesViewModel get() = this

/** The locked screens' view model. */
internal fun LockedAudiosScreen.getViewModel(): FilesViewModel = viewModel
internal fun LockedDocumentsScreen.getViewModel(): FilesViewModel = viewModel
internal fun LockedFilesScreen.getViewModel(): FilesViewModel = viewModel
internal fun CydeLinScreen.getViewModel(): FilesViewModel = viewModel

/** Removes the payload's files from a category; the payload holds vault items. */
@Suppress("UNCHECKED_CAST")
internal fun FilesViewModel.removeFilesFromList(
    dataList: ArrayList<*>,
    fileType: String,
    capture: String,
    onResult: (Boolean) -> Unit,
) = removeFilesFromList(dataList as ArrayList<DocumentItem>, fileType, capture, onResult)
