/*
 * Two process-wide mutable flags, both starting false, plus a permission check handed entirely to
 * AdStateHolder.
 */
package state

import android.content.Context
import app.ads.AdStateHolder

/**
 * Flags of the home screen's start: the view was destroyed, the update check ran; and the
 * storage permission check.
 */
object VaultState {
    @JvmField
    var homeViewDestroyed = false

    @JvmField
    var updateChecked = false

    fun hasStoragePermission(context: Context): Boolean = AdStateHolder.hasStoragePermission(context)
}
