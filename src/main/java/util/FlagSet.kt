/*
 * contains returns false for any flag never stored. size counts stored keys, including any stored
 * as false.
 */
package util

import android.util.SparseBooleanArray

/**
 * A set of int flags, taken from the builder's array.
 */
class FlagSet(private val flags: SparseBooleanArray) {
    fun contains(flag: Int): Boolean = flags.get(flag)

    fun size(): Int = flags.size()
}
