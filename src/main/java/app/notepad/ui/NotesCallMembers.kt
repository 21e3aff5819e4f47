package app.notepad.ui

import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import app.vault.files.AudioItemHolder
import app.vault.files2.FilesViewModel
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

// The names the notes and screen callbacks of this package call, for the members the app has
// under other names.

/** The notes list scrolls back to the top after a sort. */
internal fun RecyclerView.i0(position: Int) = scrollToPosition(position)

/** The tapped audio row's position. */
internal fun AudioItemHolder.b(): Int = bindingAdapterPosition

/** Opens an audio row in the player. */
internal fun LockedAudiosScreen.openAudio(item: DocumentItem) = openAudioPlayer(item)

/** The activity-scoped view model of the previews (a `by activityViewModels()` property read as its Lazy). */
internal val FilesViewModel.value: FilesViewModel get() = this

/** The locked screens' view model. */
internal fun LockedAudiosScreen.getViewModel(): FilesViewModel = viewModel
internal fun LockedDocumentsScreen.getViewModel(): FilesViewModel = viewModel
internal fun LockedFilesScreen.getViewModel(): FilesViewModel = viewModel
internal fun CydeLinScreen.getViewModel(): FilesViewModel = viewModel

/** The documents screen shows its dialog on the main thread. */
internal fun LockedDocumentsScreen.showDialogOnMainThread(dialog: Dialog) = launchWithDialog(dialog)

/** Removes the payload's files from a category; the payload holds vault items. */
@Suppress("UNCHECKED_CAST")
internal fun FilesViewModel.removeFilesFromList(
    dataList: ArrayList<*>,
    fileType: String,
    capture: String,
    onResult: (Boolean) -> Unit,
) = removeFilesFromList(dataList as ArrayList<DocumentItem>, fileType, capture, onResult)
