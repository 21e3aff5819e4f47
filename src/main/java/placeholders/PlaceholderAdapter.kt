/*
 * Fills a list with blank shimmer placeholders: the item count comes from count and the layout
 * from type. Nothing is bound, so every row looks the same.
 */
package placeholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import secret.calculator.vault.R

/**
 * The shimmer placeholder list of the vault screens: [count] blank rows ("files", "documents",
 * "audios") or grid cells ("videos", "photos") shown while the real list loads.
 */
class PlaceholderAdapter(
    private val count: Int,
    private val type: String,
) : RecyclerView.Adapter<PlaceholderAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A zero or negative count shows no rows.
     */
    override fun getItemCount(): Int = if (count > 0) count else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Any type other than videos or photos, including an unknown one, gets the row layout.
        val layout = if (type == "videos" || type == "photos") R.layout.placeholder_cell else R.layout.placeholder_row
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {}
}
