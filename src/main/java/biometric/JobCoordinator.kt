package biometric

/** Coordinates jobs; it has no members of its own. */
interface JobCoordinator
