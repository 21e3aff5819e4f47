package C0

/** A value built from two others (p, q); [kind] is the merged class's number. */
class d_2(@JvmField val kind: Int, @JvmField val p: Any?, @JvmField val q: Any?)
