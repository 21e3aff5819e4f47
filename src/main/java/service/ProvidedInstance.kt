package service

/** Marks an instance handed out by a provider; it has no members of its own. */
interface ProvidedInstance
