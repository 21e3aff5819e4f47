/*
 * Inflates the progress dialog layout and wraps its root and five children. The children are
 * looked up with plain findViewById and are passed straight to the constructor, with no id
 * tracking for error messages.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import secret.calculator.vault.R

/**
 * The bottom progress dialog of the vault and preview screens (layout dialog_progress): a title,
 * the bar and the "n/total" text (countText).
 */
class AllNotesBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val titleText: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val countText: TextView,
    @JvmField val messageText: TextView,
    @JvmField val cancelButton: Button,
) {

    companion object {
        /**
         * JvmOverloads gives Java callers inflate(inflater) and inflate(inflater, parent) as well,
         * defaulting to no parent and no attaching.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AllNotesBinding {
            // attachToRoot stays false so inflate returns the layout root. The parent, when given,
            // still supplies layout params.
            val view = inflater.inflate(R.layout.dialog_progress, parent, false)
            // With attachToParent true and a null parent, nothing is added.
            if (attachToParent) parent?.addView(view)
            return AllNotesBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.progress_title_text),
                view.findViewById(R.id.progress_dialog_bar),
                view.findViewById(R.id.progress_count_text),
                view.findViewById(R.id.progress_message_text),
                view.findViewById(R.id.progress_cancel_button),
            )
        }
    }
}
