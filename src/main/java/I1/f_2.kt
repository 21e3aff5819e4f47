package I1

import android.content.Context

/** The app-update component: its context (e). */
class f_2(@JvmField val e: Context)
