/*
 * Maps one value to another; the input may be null, but the result is non-null.
 */
package mapping

/** Turns one value into another (an event payload into its bytes, ...). */
interface Mapper {
    fun apply(o: Any?): Any
}
