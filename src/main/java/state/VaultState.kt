package state

import android.content.Context
import app.ads.AdStateHolder

/**
 * Flags of the home screen's start: the view was destroyed, the update check ran, the vault
 * files were loaded (the flag FilesViewModel.loadAllFilesFromDevice sets).
 */
object VaultState {
    @JvmField
    var homeViewDestroyed = false

    @JvmField
    var updateChecked = false

    var filesLoaded: Boolean
        get() = AdStateHolder.allFilesFromDevicePicked
        set(value) {
            AdStateHolder.allFilesFromDevicePicked = value
        }

    fun hasStoragePermission(context: Context): Boolean = AdStateHolder.hasStoragePermission(context)
}
