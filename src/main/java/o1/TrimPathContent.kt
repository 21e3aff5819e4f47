/*
 * Holds a trim-path step's flag and its three values; because Value is a fun interface, each value
 * can be given as a lambda.
 */
package o1

/** A trim-path step: hidden, and its start, end and offset values. */
class TrimPathContent(@JvmField val hidden: Boolean, @JvmField val start: Value, @JvmField val end: Value, @JvmField val offset: Value) {
    /** An animated value read as a float. */
    fun interface Value {
        fun floatValue(): Float
    }
}
