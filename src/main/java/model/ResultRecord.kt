/*
 * Holds a result's entry map and its details; both stay null until set.
 */
package model

/** A result: its entries and details. */
class ResultRecord {
    var entries: Map<*, *>? = null
    var details: ResultDetails? = null
}
