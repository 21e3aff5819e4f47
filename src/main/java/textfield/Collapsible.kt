package textfield

/** Marks a callback that can collapse; it has no members of its own. */
interface Collapsible
