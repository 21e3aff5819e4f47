package collect

/** Shared lists. */
object ArrayItemList {
    /** The empty list. */
    @JvmField
    val EMPTY: List<Nothing> = emptyList()
}
