package b0

import java.io.IOException

/** A stored file that cannot be read back. */
class a_2(message: String?, cause: Throwable? = null) : IOException(message, cause)
