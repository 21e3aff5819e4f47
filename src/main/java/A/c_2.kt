package A

/** A provider built from three others; [kind] is the merged class's number. */
class c_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int)
