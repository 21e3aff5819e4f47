package notes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One note row (layout note_item, 0x7f0d00b5), built by NotesAdapter from its lookups in layout
 * order: the accent bar, the separator, content, date, the menu button and the title.
 */
class NoteItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val background: View,
    @JvmField val separator: View,
    @JvmField val contentText: TextView,
    @JvmField val dateText: TextView,
    @JvmField val menuButton: ImageView,
    @JvmField val titleText: TextView,
)
