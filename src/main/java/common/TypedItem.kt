package common

/** A value that carries its own type; it has no members of its own. */
interface TypedItem
