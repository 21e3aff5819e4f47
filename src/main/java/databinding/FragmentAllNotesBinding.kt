/*
 * Inflates the notes list layout and wraps its root and six children found with findViewById. The
 * two alias fields reuse the recycler and the sort button instead of looking up separate views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import secret.calculator.vault.R

/**
 * The notes list (layout fragment_all_notes, AllNotesScreen). The sort button is both the popup
 * anchor (headerView) and the image hidden while there are no notes (emptyImage).
 */
class FragmentAllNotesBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val backButton: View,
    @JvmField val headerView: ImageView,
    @JvmField val searchInput: EditText,
    @JvmField val notesRecycler: RecyclerView,
    @JvmField val emptyLayout: LinearLayout,
    @JvmField val addButton: View,
) {
    @JvmField val recyclerView: RecyclerView = notesRecycler
    /**
     * A visibility change made through emptyImage also applies to headerView, since both names
     * refer to one view.
     */
    @JvmField val emptyImage: ImageView = headerView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAllNotesBinding {
            // attachToRoot stays false so the returned view is the layout root, and attaching is
            // left to the next line.
            val view = inflater.inflate(R.layout.fragment_all_notes, parent, false)
            // A null parent with attachToParent true adds nothing.
            if (attachToParent) parent?.addView(view)
            // Arguments must follow the constructor order. backButton and addButton are typed
            // View, so any view type with those ids fits, while headerView must be an ImageView.
            return FragmentAllNotesBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.notes_back_button),
                view.findViewById(R.id.notes_sort_button),
                view.findViewById(R.id.notes_search_input),
                view.findViewById(R.id.notes_recycler),
                view.findViewById(R.id.notes_empty_layout),
                view.findViewById(R.id.notes_add_button),
            )
        }
    }
}
