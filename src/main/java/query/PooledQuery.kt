/*
 * Stores bound arguments in parallel arrays, one array per value type.
 */
package query

/**
 * A query with its arguments, kept by position (1-based): each slot's type (1 long, 2 double,
 * 3 string, 4 blob, 5 null) and its value in the array of that type.
 */
class PooledQuery(val sql: String, capacity: Int) {
    /**
     * Each array is sized capacity + 1 so that positions 1 to capacity index directly and slot 0
     * goes unused; for example, capacity 3 gives arrays of 4.
     */
    val bindingTypes = IntArray(capacity + 1)
    val longBindings = LongArray(capacity + 1)
    val doubleBindings = DoubleArray(capacity + 1)
    val stringBindings = arrayOfNulls<String>(capacity + 1)
    val blobBindings = arrayOfNulls<ByteArray>(capacity + 1)
}
