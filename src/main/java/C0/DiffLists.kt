/*
 * Carries what one background diff needs: both lists, plus the item callback reached through
 * differ.config that compares their entries.
 */
package C0

/**
 * The two lists a diff compares: the old one and the new one, with the differ whose
 * config holds the item callback.
 */
class DiffLists(@JvmField val oldList: List<Any?>, @JvmField val newList: List<Any?>, @JvmField val differ: Differ) {
    class Differ(@JvmField val config: Config)
    class Config(@JvmField val itemCallback: Any?)
}
