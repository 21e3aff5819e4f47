/*
 * An immutable two-value holder with value equality. equals checks identity first and then each
 * component, and hashCode folds the two hashes with multiplier 31, counting null as 0.
 */
package app.util

import java.io.Serializable

/**
 * Represents a tuple of two values, [first] and [second].
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 *
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 *
 * @property first First value.
 * @property second Second value.
 */
public class Pair<out A, out B>(
    public val first: A,
    public val second: B
) : Serializable {
    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    public override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair<*, *>) return false
        if (this.first != other.first) return false
        if (this.second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // For example, component hashes 1 and 2 give 31*1+2 = 33, while swapping them gives 31*2+1
        // = 63, so the order of the components matters.
        result = 31 * result + (first?.hashCode() ?: 0)
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
}
