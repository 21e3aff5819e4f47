package I1

import android.content.Context

/** The app-update component: its context. */
class AppUpdateComponent(@JvmField val context: Context)
