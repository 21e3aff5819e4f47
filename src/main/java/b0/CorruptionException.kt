package b0

import java.io.IOException

/** A stored file that cannot be read back. */
class CorruptionException(message: String?, cause: Throwable? = null) : IOException(message, cause)
