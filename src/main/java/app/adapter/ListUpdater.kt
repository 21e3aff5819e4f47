package app.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a delegate for its kind. Kind 1 passes list changes on to the RecyclerView adapter held
 * in delegate (the notes list). Kind 0 only carries its delegate (the vault data or the notes
 * repository) for the view models, which read it through delegate.
 */
class ListUpdater(@JvmField val delegate: Any?, @JvmField val kind: Int) : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeRemoved(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemMoved(fromPosition, toPosition)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeChanged(position, count, payload)
    }
}
