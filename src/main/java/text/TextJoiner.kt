/*
 * Concatenates strings with no separator; for example, join("a", "b") gives "ab".
 */
package text

/** Joins its parts into one string, in order, with nothing between them. */
object TextJoiner {

    fun join(vararg parts: String): String = parts.joinToString("")
}
