/*
 * Binds the list vault layouts. bind looks up the panel, the add and three panel buttons, the
 * list, the empty view, the shimmer and the placeholder list. It then hands the toolbar include to
 * widgets.ToolbarBinding. Each lookup sets id first, so the NullPointerException thrown on a miss
 * names the missing view. The alias fields give the panel buttons extra names without new lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import secret.calculator.vault.R
import widgets.ToolbarBinding

/**
 * Binding of the list vaults: documents and files (locked_documents, 0x7f0d006b) and audios
 * (locked_audios). The screens read it under their own names: each group below is one view (the
 * three panel buttons are 0x7f0a00ca, 0x7f0a00db, 0x7f0a00e0 = delete, share, unlock).
 */
class LockedDocumentsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val actionPanel: ConstraintLayout,
    @JvmField val addButton: MaterialButton,
    @JvmField val button1: MaterialButton,
    @JvmField val button2: MaterialButton,
    @JvmField val button3: MaterialButton,
    @JvmField val mediaRecyclerView: RecyclerView,
    @JvmField val emptyLayout: LinearLayout,
    @JvmField val shimmerForList: ShimmerFrameLayout,
    @JvmField val placeholderList: RecyclerView,
    @JvmField val toolbar: ToolbarBinding,
) {
    @JvmField val unlockButton: MaterialButton = button1
    @JvmField val moveButton: MaterialButton = button2
    @JvmField val exportButton: MaterialButton = button2
    @JvmField val deleteButton: MaterialButton = button3

    companion object {
        /** Inflates the documents layout (the files screen shows it too). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LockedDocumentsBinding =
            bind(inflater.inflate(R.layout.locked_documents, null, false))

        /**
         * bind works on any inflated layout that holds these ids, which is how a second layout can
         * share this binding when its caller inflates it.
         */
        @JvmStatic
        fun bind(view: View): LockedDocumentsBinding {
            // The search order decides which id is reported when several are absent: the first one
            // in this order.
            var id = R.id.top_panel
            run {
                val actionPanel = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                id = R.id.add_files
                val add = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.delete_button
                val button1 = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.share_button
                val button2 = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.unlock_button
                val button3 = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                id = R.id.media_recycler_view
                val list = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
                id = R.id.empty_layout
                val empty = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                id = R.id.shimmer_frame
                val shimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, id) ?: return@run
                id = R.id.shimmer_recycler_view
                val placeholders = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
                // The toolbar include is found as a plain View and is bound only after every other
                // lookup has succeeded.
                id = R.id.vault_toolbar
                val toolbarView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
                // Any exception from ToolbarBinding.bind passes out of here unchanged instead of
                // reaching the throw below.
                return LockedDocumentsBinding(
                    view as ConstraintLayout, actionPanel, add, button1, button2, button3, list, empty,
                    shimmer, placeholders, ToolbarBinding.bind(toolbarView)
                )
            }
            // Only reached through return@run, when one of the ten lookups returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
