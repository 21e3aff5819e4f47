package c5

/** A provider built from another; [kind] is the merged class's number. */
class k(@JvmField val a: Any?, @JvmField val kind: Int)
