/*
 * Inflates the unlocked dialog and binds its message text and single button. It fails with a
 * NullPointerException naming the first id not found. The two alias fields hold the same button
 * object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import secret.calculator.vault.R

/**
 * Binding of the vault screens' "unlocked" dialog (dialog_unlocked): message and okay; the okay
 * button is read as okButton, doneButton and cancelUnlockBox.
 */
class DocumentsDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val messageText: TextView,
    @JvmField val okButton: MaterialButton,
) {
    @JvmField val doneButton: MaterialButton = okButton
    @JvmField val cancelUnlockBox: MaterialButton = okButton

    companion object {
        /**
         * Inflates with no parent and without attaching, then binds.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DocumentsDialogBinding =
            bind(inflater.inflate(R.layout.dialog_unlocked, null, false))

        @JvmStatic
        fun bind(view: View): DocumentsDialogBinding {
            // The message is looked up first, then ok_button; id holds whichever one is being
            // searched.
            var id = R.id.dialog_message
            run {
                val message = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.ok_button
                val ok = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                // Precondition: the dialog layout's root is a ConstraintLayout.
                return DocumentsDialogBinding(view as ConstraintLayout, message, ok)
            }
            // Reached only when one of the two lookups returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
