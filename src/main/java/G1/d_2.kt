package G1

import android.content.Context

/** Display helper bound to a context. */
class d_2(val context: Context)
