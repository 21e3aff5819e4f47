package B2

/** Provides the component it was made with (p); [kind] is the merged class's number. */
class c_2(@JvmField val p: Any?, @JvmField val kind: Int) : P3.c_2 {
    override fun zza(): Any? = p
}
