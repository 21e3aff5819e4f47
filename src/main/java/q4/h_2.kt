package q4

/** A double-ended queue over an array (p), growing as elements are added at its end. */
class h_2(initialCapacity: Int) {
    @JvmField
    var p: Array<Any?> = if (initialCapacity == 0) r else arrayOfNulls(initialCapacity)

    var size: Int = 0
        private set

    fun addLast(element: Any?) {
        if (size == p.size) {
            p = p.copyOf(if (p.isEmpty()) 10 else p.size + (p.size shr 1))
        }
        p[size++] = element
    }

    fun toList(): List<Any?> = p.take(size)

    companion object {
        /** The shared empty array. */
        @JvmField
        val r: Array<Any?> = arrayOf()
    }
}
