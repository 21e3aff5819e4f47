package l3

/** Marks a merged callback; it has no members of its own. */
interface q
