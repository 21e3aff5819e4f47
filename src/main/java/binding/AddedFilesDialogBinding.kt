/*
 * Finds the message, close and rate views inside an inflated review_sheet and wraps them with its
 * root, throwing when any of them is absent.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import secret.calculator.vault.R

/**
 * Binding of the one-time review sheet (review_sheet): message, close and rate. Callers read the
 * two buttons under several names: each group below is one view.
 */
class AddedFilesDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val messageText: TextView,
    @JvmField val closeButton: MaterialButton,
    @JvmField val rateButton: MaterialButton,
) {
    /**
     * These names all hold the same close button, so a click listener set through one replaces a
     * listener set through another.
     */
    @JvmField val primaryButton: MaterialButton = closeButton
    @JvmField val positiveButton: MaterialButton = closeButton
    @JvmField val dismissButton: MaterialButton = closeButton
    @JvmField val laterButton: MaterialButton = closeButton
    @JvmField val cancelButton: MaterialButton = closeButton

    /**
     * Likewise, these four names all hold the one rate button.
     */
    @JvmField val secondaryButton: MaterialButton = rateButton
    @JvmField val negativeButton: MaterialButton = rateButton
    @JvmField val settingsButton: MaterialButton = rateButton
    @JvmField val confirmButton: MaterialButton = rateButton

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddedFilesDialogBinding =
            bind(inflater.inflate(R.layout.review_sheet, null, false))

        @JvmStatic
        fun bind(view: View): AddedFilesDialogBinding {
            // id always holds the view being looked up, so the exception names the first one
            // missing: found message but no review_close gives review_close.
            var id = R.id.dialog_message
            run {
                // return@run leaves the block at the first missing view and falls through to the
                // throw; finding all three returns from bind at once.
                val message = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.review_close
                val close = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.review_rate
                val rate = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                // The cast relies on review_sheet's root being a ConstraintLayout.
                return AddedFilesDialogBinding(view as ConstraintLayout, message, close, rate)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
