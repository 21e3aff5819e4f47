/*
 * Handles one Boolean result by running the action that kind selects, for one of seven screen
 * types. The constructor fields are untyped, and each branch casts target, payload and dialog to
 * the types it needs, so the caller must pair kind with matching values or the call throws
 * ClassCastException. Kind 0 saves a note and navigates back. The other kinds either remove the
 * payload's files from a "locked" list through a completion handler, or give the dialog back to
 * the screen when the flag is false. Every branch returns Unit.
 */
package app.notepad.ui

import app.analytics.AnalyticsLogger
import android.app.Dialog
import androidx.fragment.app.Fragment
import app.preview.dialogs.PreviewDialogListener
import app.vault.files.BooleanResultHandler
import app.vault.files2.FilesViewModel
import app.vault.lockedfiles.ConfirmResultHandler
import v5.LockedDocumentsDismissHandler
import java.io.Serializable
import secret.calculator.vault.R
import secret.calculator.vault.ui.notepad.WriteNoteScreen
import secret.calculator.vault.ui.previews.AudioPreview
import secret.calculator.vault.ui.previews.VideoPreview
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen
import cydelin.CydeLinBooleanCallback

class ScreenActionCallback(
    @JvmField val target: Fragment?,
    @JvmField val payload: Serializable?,
    @JvmField val dialog: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // A null or non-Boolean argument throws here, before any branch runs.
        val isLocked = p1 as Boolean
        return when (kind) {
            0 -> {
                val screen = target as WriteNoteScreen
                val existingNote = screen.getViewModel().selectedNote
                // In this branch payload carries the title and dialog carries the content, both as
                // nullable strings.
                val title = payload as String?
                val content = dialog as String?

                if (existingNote != null) {
                    // Logic for updating existing note
                    AnalyticsLogger.logEvent("write_notepad_screen", "note_updated")
                    // If both title and content match the stored note, nothing is saved and no
                    // toast appears. For example, stored "A"/"x" with arguments "A"/"x" only
                    // navigates back, while "A"/"y" saves, shows text_note_updated and then
                    // navigates back.
                    if (screen.getViewModel().selectedNote?.title == title &&
                        screen.getViewModel().selectedNote?.content == content
                    ) {
                        // The safe call means no navigation happens when no controller is
                        // returned.
                        com.bumptech.glide.UiUtils.navController(screen)?.navigateUp()
                    } else {
                        // saveNote gets the same arguments as in the creation path below; the
                        // existing-note check only changes the toast text and allows the
                        // unchanged-note shortcut.
                        screen.getViewModel().saveNote(title, content)
                        val toast = android.widget.Toast.makeText(
                            screen.requireContext(),
                            screen.requireContext().resources.getString(R.string.text_note_updated),
                            android.widget.Toast.LENGTH_SHORT,
                        )
                        toast.show()
                        com.bumptech.glide.UiUtils.navController(screen)?.navigateUp()
                    }
                } else {
                    // Logic for creating new note
                    AnalyticsLogger.logEvent("write_notepad_screen", "note_created")
                    screen.getViewModel().saveNote(title, content)
                    val toast = android.widget.Toast.makeText(
                        screen.requireContext(),
                        screen.requireContext().resources.getString(R.string.text_note_saved),
                        android.widget.Toast.LENGTH_SHORT,
                    )
                    toast.show()
                    com.bumptech.glide.UiUtils.navController(screen)?.navigateUp()
                }
                Unit
            }
            // Kinds 1 and 2 reach the view model through viewModel.value cast to FilesViewModel,
            // while kinds 3 and up call getViewModel(). The listener's last argument is 1 here and
            // 3 for video.
            1 -> {
                val screen = target as AudioPreview
                // When true, the ArrayList payload is removed from the locked audios, and the same
                // dialog is handed to the listener for completion. When false, the screen is given
                // the dialog instead.
                if (isLocked) {
                    (screen.viewModel.value as FilesViewModel).removeFilesFromList(
                        payload as ArrayList<*>,
                        "audios",
                        "locked",
                        PreviewDialogListener(screen, dialog as Dialog, 1),
                    )
                } else {
                    screen.launchWithDialog(dialog as Dialog)
                }
                Unit
            }
            2 -> {
                val screen = target as VideoPreview
                if (isLocked) {
                    (screen.viewModel.value as FilesViewModel).removeFilesFromList(
                        payload as ArrayList<*>,
                        "videos",
                        "locked",
                        PreviewDialogListener(screen, dialog as Dialog, 3),
                    )
                } else {
                    screen.launchWithDialog(dialog as Dialog)
                }
                Unit
            }
            // Kinds 3 to 5 and the fallback differ only in screen type, category string, handler
            // class and the call used when the flag is false. Each of them passes the constant 1
            // to its handler.
            3 -> {
                val screen = target as LockedAudiosScreen
                if (isLocked) {
                    screen.getViewModel().removeFilesFromList(
                        payload as ArrayList<*>,
                        "audios",
                        "locked",
                        BooleanResultHandler(1, dialog as Dialog, screen),
                    )
                } else {
                    screen.dismissDialogOnMain(dialog as Dialog)
                }
                Unit
            }
            4 -> {
                val screen = target as LockedDocumentsScreen
                if (isLocked) {
                    screen.getViewModel().removeFilesFromList(
                        payload as ArrayList<*>,
                        "documents",
                        "locked",
                        LockedDocumentsDismissHandler(1, dialog as Dialog, screen),
                    )
                } else {
                    screen.launchWithDialog(dialog as Dialog)
                }
                Unit
            }
            5 -> {
                val screen = target as LockedFilesScreen
                if (isLocked) {
                    screen.getViewModel().removeFilesFromList(
                        payload as ArrayList<*>,
                        "files",
                        "locked",
                        ConfirmResultHandler(1, dialog as Dialog, screen),
                    )
                } else {
                    screen.showDialogAsync(dialog as Dialog)
                }
                Unit
            }
            else -> {
                // Any kind outside 0 to 5 lands here and must target a CydeLinScreen.
                val screen = target as CydeLinScreen
                // The category is "videos", the same one kind 2 uses, but the removal goes through
                // this screen's own view model.
                if (isLocked) {
                    screen.getViewModel().removeFilesFromList(
                        payload as ArrayList<*>,
                        "videos",
                        "locked",
                        CydeLinBooleanCallback(1, dialog as Dialog, screen),
                    )
                } else {
                    screen.showDialogOnMain(dialog as Dialog)
                }
                Unit
            }
        }
    }
}
