package paths

import java.io.File

/** True when this path names no existing file, so there is nothing to show from it. */
val String.isInvalidPath: Boolean
    get() = !File(this).exists()
