package C0

/**
 * The two lists a diff compares: the old one (e) and the new one (p), with the differ (r) whose
 * config (b) holds the item callback (q).
 */
class e_2(@JvmField val e: List<Any?>, @JvmField val p: List<Any?>, @JvmField val r: Differ) {
    class Differ(@JvmField val b: Config)
    class Config(@JvmField val q: Any?)
}
