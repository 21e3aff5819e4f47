/*
 * Adapts AsyncListDiffer's change notice to an adapter; the callback body is empty, so registering
 * it adds no behaviour.
 */
package C0

import androidx.recyclerview.widget.AsyncListDiffer

/**
 * The list listener a list adapter registers on its differ; the notes adapter has nothing to do
 * when its current list changes.
 */
class ListAdapterListener(@JvmField val adapter: Any) : AsyncListDiffer.ListListener<Any?> {
    override fun onCurrentListChanged(previousList: MutableList<Any?>, currentList: MutableList<Any?>) {}
}
