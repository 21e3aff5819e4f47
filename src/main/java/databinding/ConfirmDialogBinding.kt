/*
 * Binds three confirm dialog layouts that share child ids through one bind method. Each inflate
 * variant only picks which layout to inflate. Lookups run title, message, cancel, then confirm,
 * and the first missing id stops binding with a NullPointerException that names it. The alias
 * fields are the same view objects, so setting a listener or text through either name affects one
 * widget.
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
 * Binding of the confirm dialogs (dialog_confirm, dialog_confirm_delete, dialog_confirm_unlock):
 * title, message, cancel and confirm. Callers read the views under several names: cancel ≡
 * positiveButton, confirm ≡ negativeButton.
 */
class ConfirmDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val titleText: TextView,
    @JvmField val messageText: TextView,
    @JvmField val cancelButton: MaterialButton,
    @JvmField val confirmButton: MaterialButton,
) {
    @JvmField val rootView: ConstraintLayout = root
    @JvmField val descriptionText: TextView = messageText
    @JvmField val positiveButton: MaterialButton = cancelButton
    @JvmField val negativeButton: MaterialButton = confirmButton

    /**
     * All the inflate variants inflate with a null parent and without attaching.
     */
    companion object {
        /** The plain confirm dialog (picked files, generic confirm). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConfirmDialogBinding =
            bind(inflater.inflate(R.layout.dialog_confirm, null, false))

        /** The delete confirm dialog. */
        @JvmStatic
        fun inflateDelete(inflater: LayoutInflater): ConfirmDialogBinding =
            bind(inflater.inflate(R.layout.dialog_confirm_delete, null, false))

        /** The unlock (move out of the vault) confirm dialog. */
        @JvmStatic
        fun inflateUnlock(inflater: LayoutInflater): ConfirmDialogBinding =
            bind(inflater.inflate(R.layout.dialog_confirm_unlock, null, false))

        /**
         * Inflates exactly the same layout as inflateUnlock.
         */
        @JvmStatic
        fun inflateNoCancel(inflater: LayoutInflater): ConfirmDialogBinding = inflateUnlock(inflater)

        /**
         * Also just inflateUnlock, so it yields dialog_confirm_unlock.
         */
        @JvmStatic
        fun inflateMoveDialog(inflater: LayoutInflater): ConfirmDialogBinding = inflateUnlock(inflater)

        /**
         * Delegates to inflateDelete, so it yields dialog_confirm_delete.
         */
        @JvmStatic
        fun inflateDeleteDialog(inflater: LayoutInflater): ConfirmDialogBinding = inflateDelete(inflater)

        @JvmStatic
        fun bind(view: View): ConfirmDialogBinding {
            // Every layout passed here must contain all four ids; id holds the one currently being
            // searched.
            var id = R.id.dialog_title
            run {
                val title = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.dialog_message
                val message = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.dialog_cancel
                val cancel = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.dialog_confirm
                val confirm = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                // Precondition: the root of each of these layouts is a ConstraintLayout.
                return ConfirmDialogBinding(view as ConstraintLayout, title, message, cancel, confirm)
            }
            // Only reached after a lookup returned null; the message carries that id's resource
            // name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
