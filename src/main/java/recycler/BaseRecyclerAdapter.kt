package recycler

import androidx.recyclerview.widget.RecyclerView

/** The base of the app's list adapters (C0.T_2 in some files): a RecyclerView adapter of [BaseViewHolder]s. */
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<BaseViewHolder>()
