package biometric

/** A growing list of ints, starting with room for [initialCapacity]. */
class IntCollector(initialCapacity: Int) {
    var values = IntArray(initialCapacity)
        private set
    var size = 0
        private set

    fun add(value: Int) {
        if (size == values.size) {
            values = values.copyOf(maxOf(1, values.size * 2))
        }
        values[size++] = value
    }
}
