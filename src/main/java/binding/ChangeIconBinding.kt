package binding

import android.content.ClipDescription
import android.net.Uri

/** Content a keyboard commits, kept as its parts (before API 25). [kind] is the merged class's number. */
class ChangeIconBinding(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?, val kind: Int)
