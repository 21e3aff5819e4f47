/*
 * A single-method source of values, which implementations may create fresh or cache.
 */
package P3

/** Provides a value. */
interface Provider {
    fun get(): Any?
}
