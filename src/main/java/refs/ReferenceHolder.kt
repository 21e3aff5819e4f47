package refs

/** Marks a callback that holds references it can release; it has no members of its own. */
interface ReferenceHolder
