/*
 * Binds the note editor's views. inflate builds the layout and looks up each child by id, and two
 * aliases expose the title and content inputs under second names.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import secret.calculator.vault.R

/**
 * Write or edit a note (layout fragment_write_note, WriteNoteScreen). WriteNoteClickListener reads
 * the title and content inputs (titleInput, contentInput).
 */
class WriteNoteBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val backButton: View,
    @JvmField val headerText: TextView,
    @JvmField val saveButton: View,
    @JvmField val dateText: TextView,
    @JvmField val titleInput: EditText,
    @JvmField val contentInput: EditText,
) {
    /**
     * headerView and bodyView are the same EditText objects as titleInput and contentInput, so
     * text set through either name shows in both.
     */
    @JvmField val headerView: EditText = titleInput
    @JvmField val bodyView: EditText = contentInput

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WriteNoteBinding {
            // The view is always inflated unattached and only added to the parent afterwards when
            // asked. With a null parent, attachToParent has no effect.
            val view = inflater.inflate(R.layout.fragment_write_note, parent, false)
            if (attachToParent) parent?.addView(view)
            // The root must be a ConstraintLayout or the cast throws. A null from findViewById
            // fails at the non-null constructor parameter, so every id must exist in the layout.
            return WriteNoteBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.note_back_button),
                view.findViewById(R.id.note_header_text),
                view.findViewById(R.id.note_save_button),
                view.findViewById(R.id.note_date_label),
                view.findViewById(R.id.note_title_input),
                view.findViewById(R.id.note_content_input),
            )
        }
    }
}
