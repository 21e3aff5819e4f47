package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the app's list rows (C0.s0_2 in some files). */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
