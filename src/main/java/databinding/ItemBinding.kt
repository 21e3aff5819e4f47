/*
 * Implements ViewBinding for a vault list row. inflate inflates the row layout against a parent
 * without attaching it. bind finds five children, and each is asserted non-null with !!.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import secret.calculator.vault.R

/**
 * Views of a vault list row (audio_item): the row's click target (card), its name, its check
 * and type icons and its action button.
 */
class ItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val nameText: TextView,
    @JvmField val clickTarget: ConstraintLayout,
    @JvmField val actionButton: ImageView,
    @JvmField val checkIcon: ImageView,
    @JvmField val typeIcon: ImageView
) : ViewBinding {

    /**
     * card is the click target typed as View, so either name reaches the same row view.
     */
    @JvmField
    val card: View = clickTarget

    /**
     * Overrides ViewBinding.getRoot. JvmField on root generates no getter, so the two do not clash
     * on the JVM.
     */
    override fun getRoot(): View = root

    companion object {
        /**
         * The parent lets the row's layout params resolve against it, while attachToRoot false
         * leaves adding the row to the caller.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemBinding =
            bind(inflater.inflate(R.layout.audio_item, parent, false))

        /**
         * A missing id fails at its !! with a NullPointerException that carries no resource name.
         */
        @JvmStatic
        fun bind(view: View): ItemBinding = ItemBinding(
            view as ConstraintLayout,
            ViewBindings.findChildViewById<TextView>(view, R.id.name_text)!!,
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.row_click_target)!!,
            ViewBindings.findChildViewById<ImageView>(view, R.id.row_action_button)!!,
            ViewBindings.findChildViewById<ImageView>(view, R.id.check_icon)!!,
            ViewBindings.findChildViewById<ImageView>(view, R.id.type_icon)!!
        )
    }
}
