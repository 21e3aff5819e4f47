package app.notepad.ui

import app.ads.InterstitialManager
import android.view.View
import android.widget.EditText
import android.widget.Toast
import secret.calculator.vault.R
import secret.calculator.vault.ui.notepad.WriteNoteScreen

class WriteNoteClickListener(val clickListener: WriteNoteScreen, val clickListenerInt: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        // Mode 0 saves right away. Any other value checks the title first and may show an ad
        // before saving.
        when(clickListenerInt){
            0 ->{
                clickListener.noteDiscarded = true
                clickListener.saveNote()
            }

            else -> {
                // noteDiscarded is set before the check, so it stays true even when the title is
                // rejected and nothing is saved.
                clickListener.noteDiscarded = true
                val noteTitle = (clickListener.binding!!.headerView as EditText).text.toString().trim()
                val noteText = (clickListener.binding!!.bodyView as EditText).text.toString().trim()
                // The title is already trimmed, so a title of only spaces counts as empty and is
                // rejected.
                if (noteTitle.isEmpty() || noteTitle.isBlank()) {
                    Toast.makeText(
                        clickListener.requireContext(),
                        clickListener.requireContext().resources.getString(R.string.enter_note_title),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val activity = clickListener.activity
                    // Without an attached activity, the click does nothing.
                    if (activity != null) {
                        // The trimmed title and text go to ScreenActionCallback with mode 0, to
                        // run after the ad step.
                        InterstitialManager.loadOrDisplay(
                            activity,
                            true,
                            ScreenActionCallback(
                                clickListener,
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
