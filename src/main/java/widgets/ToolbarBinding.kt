/*
 * Binds the toolbar include's root and its four children by id into typed fields. bind fails fast,
 * naming the first child it cannot find.
 */
package widgets

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import secret.calculator.vault.R

/**
 * The vault screens' toolbar include (vault_toolbar, 0x7f0a0382): the back / leave-selection area
 * with its icon, the title (or the selected count) and the select-all box.
 */
class ToolbarBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val backArea: FrameLayout,
    @JvmField val iconView: ImageView,
    @JvmField val title: TextView,
    @JvmField val selectAllCheckBox: CheckBox,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ToolbarBinding {
            // Lookups run back, icon, title, then checkbox. id is updated before each one, so on a
            // null the exception below reports that id's resource name.
            var id = R.id.vault_toolbar_back
            run {
                val back = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
                id = R.id.vault_toolbar_icon
                val icon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = R.id.vault_toolbar_title
                val title = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.select_all_checkbox
                val checkBox = ViewBindings.findChildViewById<CheckBox>(view, id) ?: return@run
                // The root itself must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                return ToolbarBinding(view as ConstraintLayout, back, icon, title, checkBox)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
