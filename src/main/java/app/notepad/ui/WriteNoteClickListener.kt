/*
 * Handles two buttons on the note editor. Mode 0 saves at once. Any other mode checks the title
 * and, if it is valid, passes the trimmed title and text to ScreenActionCallback through
 * InterstitialManager.loadOrDisplay.
 */
package app.notepad.ui

import app.ads.InterstitialManager
import android.view.View
import android.widget.Toast
import secret.calculator.vault.R
import secret.calculator.vault.ui.notepad.WriteNoteScreen

class WriteNoteClickListener(val screen: WriteNoteScreen, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when(kind){
            0 ->{
                // Both modes set noteDiscarded to true first, even when the title check below then
                // fails.
                screen.noteDiscarded = true
                screen.saveNote()
            }

            else -> {
                screen.noteDiscarded = true
                val noteTitle = screen.binding!!.titleInput.text.toString().trim()
                val noteText = screen.binding!!.contentInput.text.toString().trim()
                // A title of only spaces trims to an empty string and gets the toast instead of a
                // save; an empty body text is allowed.
                if (noteTitle.isEmpty() || noteTitle.isBlank()) {
                    Toast.makeText(
                        screen.requireContext(),
                        screen.requireContext().resources.getString(R.string.enter_note_title),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val activity = screen.activity
                    // When the fragment has no activity, the save request is skipped without any
                    // message.
                    if (activity != null) {
                        InterstitialManager.loadOrDisplay(
                            activity,
                            true,
                            ScreenActionCallback(
                                screen,
                                noteTitle,
                                noteText,
                                0
                            ),
                        )
                    }
                }
            }
        }

    }
}
