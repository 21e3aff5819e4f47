package app.enums.collection

import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): E {
        val entries = entries
        // An index past either end, negative included, throws with both values in the message,
        // such as "index: 5, size: 3".
        return entries.getOrElse(index) { throw IndexOutOfBoundsException("index: $index, size: ${entries.size}") }
    }

    // Each entry sits at its ordinal, so membership is a single lookup
    override fun contains(element: E): Boolean {
        val e = element as Enum<*>
        return entries.getOrElse(e.ordinal) { null } === e
    }

    override fun indexOf(element: E): Int {
        val e = element as Enum<*>
        val ordinal = e.ordinal
        // An ordinal beyond the array gives -1 rather than throwing.
        return if (entries.getOrElse(ordinal) { null } === e) ordinal else -1
    }

    // Entries are unique, so the last index is the only index
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
