/*
 * Gives its entries as a snapshot map whose key and value types are left open.
 */
package model

/** A source of entries, read as a snapshot map. */
interface MapSource {
    fun snapshot(): Map<*, *>
}
