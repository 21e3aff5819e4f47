/*
 * Process-wide state: plain @JvmField flags read and written from many places, a StateFlow that
 * hands collectors its latest value and skips assignments equal to the current one, and fixed
 * lists built once when the object is first used. hasStoragePermission checks the version first:
 * on API 33 or newer it returns true without asking the package manager, while on API 32 the
 * READ_EXTERNAL_STORAGE check decides.
 */
package app.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import models.AppIconModel
import models.LanguageItem
import secret.calculator.vault.R

/**
 * App-wide state shared by the screens, the ad managers and MainActivity, and the app's fixed
 * lists (languages, launcher icons).
 */
object AdStateHolder {

    /** The shared ad state; reset to false when a remote fetch fails. */
    val adState = MutableStateFlow(false)

    /**
     * Set before leaving the app for another activity (picker, share chooser, store, permission
     * prompt, file viewer): MainActivity then skips the relock to the calculator on the next resume
     * and clears it.
     */
    @JvmField
    var launchedExternalActivity = false

    /** An ad or its loading dialog is on screen. */
    @JvmField
    var isAdShowing = false

    /** The destination to return to after the calculator unlocks; 0 when none. */
    @JvmField
    var destinationId = 0

    /** The language screen was opened from the settings, not from the first start. */
    @JvmField
    var openedLanguageFromSettings = false

    /**
     * isLaunching and notificationDialogShown start false and are changed only by outside code;
     * this object never writes them.
     */
    @JvmField
    var isLaunching = false

    @JvmField
    var notificationDialogShown = false

    /** The device's files have been loaded once (FilesViewModel.loadAllFilesFromDevice). */
    @JvmField
    var allFilesFromDevicePicked = false

    /** The vault screens show their "unlocked" dialog on view creation while this is set. */
    @JvmField
    var unlockSuccess = false

    /** The languages the app offers. */
    val languages: List<LanguageItem> = listOf(
        LanguageItem("en", "English", R.drawable.flag_en),
        LanguageItem("es", "Español", R.drawable.flag_es),
    )

    /** The launcher icons the user can pick, each with its manifest activity-alias. */
    val iconList: List<AppIconModel> = listOf(
        AppIconModel(R.drawable.ic_icon_calculator, "Calculator", ".CalculatorAlias"),
        AppIconModel(R.drawable.ic_icon_notes, "Notes", ".NotesAlias"),
        AppIconModel(R.drawable.ic_icon_clock, "Clock", ".ClockAlias"),
        AppIconModel(R.drawable.ic_icon_weather, "Weather", ".WeatherAlias"),
    )

    /**
     * True when the storage permission the home screen asks for is granted. From Android 13 that
     * permission is never granted and the vault only needs its own folders, so it counts as held.
     */
    fun hasStoragePermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
