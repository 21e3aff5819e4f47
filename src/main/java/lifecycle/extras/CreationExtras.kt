package lifecycle.extras

/**
 * Extras used to pass additional and optional information to view model factories while
 * creating a view model instance.
 */
public abstract class CreationExtras {
    @JvmField
    public val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    /**
     * Equality and hash depend only on the map entries, so instances of different subclasses with
     * the same entries are equal.
     */
    final override fun equals(other: Any?): Boolean {
        if (other !is CreationExtras) return false

        return extras == other.extras
    }

    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String = "CreationExtras(extras=$extras)"
}
