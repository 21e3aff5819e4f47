package G1

import android.content.Context

/** Display helper bound to a context. */
class DisplayHelper(val context: Context)
