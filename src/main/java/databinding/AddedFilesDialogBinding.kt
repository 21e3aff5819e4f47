/*
 * Inflates the files-added dialog layout and binds its three children by id. It checks them in
 * order and throws a NullPointerException naming the first id it does not find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import secret.calculator.vault.R

/** Binding of the "files added" dialog (dialog_files_added): message, okay, add more. */
class AddedFilesDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val messageText: TextView,
    @JvmField val okayButton: MaterialButton,
    @JvmField val addMoreButton: MaterialButton,
) {
    companion object {
        /**
         * Inflates with a null parent and without attaching, then binds the result.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddedFilesDialogBinding =
            bind(inflater.inflate(R.layout.dialog_files_added, null, false))

        @JvmStatic
        fun bind(view: View): AddedFilesDialogBinding {
            // id is updated before each lookup, so the thrown message reports the failing one.
            var id = R.id.dialog_message
            run {
                val message = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.okay_button
                val okay = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.add_more_button
                val addMore = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                // Precondition: the inflated root is a ConstraintLayout, as the cast requires.
                return AddedFilesDialogBinding(view as ConstraintLayout, message, okay, addMore)
            }
            // Only reached through return@run, that is, after some lookup returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
