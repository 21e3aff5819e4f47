/*
 * Computes the difference between two list snapshots off the main thread, using the differ's item
 * callback, and hands the result to the differ on the main thread. Each task carries the
 * generation it was submitted with. The differ's maxScheduledGeneration decides whether the result
 * is still wanted.
 */
package diff

import C0.NotesDiffer
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs the differ's previous list against a new one on the background executor, then latches the
 * new list on the main thread unless a newer list was submitted meanwhile (as AsyncListDiffer does).
 */
class DiffCommitTask(
    private val differ: NotesDiffer,
    private val oldList: List<*>,
    private val newList: List<*>,
    private val generation: Int,
) : Runnable {
    override fun run() {
        // The callback is cast to accept Any? so that items from the untyped lists can be passed
        // in, but it is only called with non-null items.
        @Suppress("UNCHECKED_CAST")
        val itemCallback = differ.config.diffCallback as DiffUtil.ItemCallback<Any?>
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val oldItem = oldList[oldPosition]
                val newItem = newList[newPosition]
                // Two nulls count as the same item, and a null paired with a non-null item never
                // matches, so the item callback never sees null. areContentsTheSame below follows
                // the same rule.
                return if (oldItem != null && newItem != null) itemCallback.areItemsTheSame(oldItem, newItem)
                else oldItem == null && newItem == null
            }
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val oldItem = oldList[oldPosition]
                val newItem = newList[newPosition]
                return if (oldItem != null && newItem != null) itemCallback.areContentsTheSame(oldItem, newItem)
                else oldItem == null && newItem == null
            }
        })
        // latchList runs on the main looper because it updates what the adapter shows.
        Handler(Looper.getMainLooper()).post {
            // A stale result is dropped. For example, if lists were submitted as generations 3 and
            // then 4, the task for 3 finds the maximum is 4 and discards its diff.
            @Suppress("UNCHECKED_CAST")
            if (differ.maxScheduledGeneration == generation) differ.latchList(newList as List<Any?>, result)
        }
    }
}
