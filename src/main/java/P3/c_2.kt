package P3

/** Provides a value (zza). */
interface c_2 {
    fun zza(): Any?
}
