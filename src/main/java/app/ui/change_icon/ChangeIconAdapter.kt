/*
 * Backs the icon picker list. Each row shows one AppIconModel's image and label. The row whose
 * iconRes equals selectedIcon gets a different title color and a visible check mark. Callers set
 * items and selectedIcon directly, and the setters do not notify the adapter, so the list only
 * reflects new values once it is refreshed from outside.
 */
package app.ui.change_icon

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import bindings.ItemPreviewIconBinding
import com.bumptech.glide.UiUtils
import androidx.core.content.ContextCompat
import models.AppIconModel
import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder
import secret.calculator.vault.ui.change_icon.ChangeIconScreen
import androidx.viewbinding.ViewBindings as ViewFinder

class ChangeIconAdapter(
    val screen: ChangeIconScreen,
    val activity: FragmentActivity
) : BaseRecyclerAdapter() {

    var items: List<AppIconModel> = emptyList()
    /**
     * Holds an icon resource id, compared against each item's iconRes, not a list position.
     */
    var selectedIcon: Int = 0

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558524, parent, false)
        // Id of the child view that is reported when it cannot be found
        var missingId = 2131361945
        // Views are looked up in the order icon, title, check. missingId moves on before each
        // lookup, so the exception names the first view that is absent.
        val icon = ViewFinder.findChildViewById(view, 2131361945) as ImageFilterView?
        if (icon != null) {
            missingId = 2131361946
            val title = ViewFinder.findChildViewById(view, 2131361946) as TextView?
            if (title != null) {
                missingId = 2131362573
                val check = ViewFinder.findChildViewById(view, 2131362573) as ImageView?
                if (check != null) {
                    // The cast expects the inflated root to be a ConstraintLayout; any other root
                    // type throws ClassCastException.
                    val binding = ItemPreviewIconBinding(view as ConstraintLayout, icon, title, check)
                    return ChangeIconViewHolder(this, binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ChangeIconViewHolder.
        val vh = holder as ChangeIconViewHolder
        val item = items[position]

        vh.binding.apply {
            icon.setImageResource(item.iconRes)
            title.text = item.label

            // Color and check visibility are set in both branches because a recycled holder keeps
            // the previous row's state.
            if (item.iconRes == vh.adapter.selectedIcon) {
                title.setTextColor(
                    ContextCompat.getColor(vh.adapter.activity, 2131100431)
                )
                UiUtils.show(check)
            } else {
                title.setTextColor(
                    ContextCompat.getColor(vh.adapter.activity, 2131099682)
                )
                UiUtils.hide(check)
            }
        }
    }
}
