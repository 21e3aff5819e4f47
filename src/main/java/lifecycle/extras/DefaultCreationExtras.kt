package lifecycle.extras

/**
 * Extras with no entries.
 */
object DefaultCreationExtras : CreationExtras()
