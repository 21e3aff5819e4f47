/*
 * Keeps elements in a growable array, filled from index 0 up to size.
 */
package q4

/** A double-ended queue over an array, growing as elements are added at its end. */
class SavedStateDeque(initialCapacity: Int) {
    @JvmField
    var elementData: Array<Any?> = if (initialCapacity == 0) emptyElementData else arrayOfNulls(initialCapacity)

    var size: Int = 0
        private set

    fun addLast(element: Any?) {
        // When full, the array grows: an empty one becomes 10 slots, and a full one grows by half,
        // so 10 becomes 15 and then 22.
        if (size == elementData.size) {
            elementData = elementData.copyOf(if (elementData.isEmpty()) 10 else elementData.size + (elementData.size shr 1))
        }
        elementData[size++] = element
    }

    fun toList(): List<Any?> = elementData.take(size)

    companion object {
        /** The shared empty array. */
        @JvmField
        val emptyElementData: Array<Any?> = arrayOf()
    }
}
