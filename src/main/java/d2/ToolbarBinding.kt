/*
 * Wraps a toolbar's root and four child views, plus extra alias fields that point to those same
 * views. bind looks the children up by id in a fixed order. If one is absent, it throws a
 * NullPointerException that names the first id it could not find.
 */
package d2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import secret.calculator.vault.R

/**
 * The toolbar include (id toolbar, layout toolbar_layout): back area, title, progress and the
 * action image on the right. The screens read its views under several names; each name below is
 * the same view.
 */
class ToolbarBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val back: FrameLayout,
    @JvmField val txtT: TextView,
    @JvmField val progressAd: ProgressBar,
    @JvmField val imageAd: ImageView,
) {

    @JvmField val backContainer: FrameLayout = back
    @JvmField val backButton: FrameLayout = back
    @JvmField val backLayout: FrameLayout = back
    @JvmField val title: TextView = txtT
    @JvmField val titleView: TextView = txtT
    @JvmField val titleText: TextView = txtT
    @JvmField val toolbarTV: TextView = txtT
    @JvmField val progressBar: ProgressBar = progressAd
    @JvmField val ApplyBtn: ImageView = imageAd
    @JvmField val actionContainer: ImageView = imageAd

    companion object {
        @JvmStatic
        fun bind(view: View): ToolbarBinding {
            // id always holds the id being searched, so the error below names the one that failed.
            var id = R.id.back_container
            // A missing view leaves run early through return@run and falls through to the throw. A
            // full set returns from bind directly.
            run {
                val back = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
                id = R.id.title_text
                val title = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = R.id.toolbar_progress
                val progress = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
                id = R.id.toolbar_apply
                val apply = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                // Precondition: the given view is the ConstraintLayout root of the toolbar layout.
                return ToolbarBinding(view as ConstraintLayout, back, title, progress, apply)
            }
            // Only reached after some lookup returned null. getResourceName turns the numeric id
            // into its resource name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
