package o1

/** A trim-path step: hidden (a), and its start (d), end (e) and offset (f) values. */
class t_2(@JvmField val a: Boolean, @JvmField val d: Value, @JvmField val e: Value, @JvmField val f: Value) {
    /** An animated value read as a float (k). */
    fun interface Value {
        fun k(): Float
    }
}
