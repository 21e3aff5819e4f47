/*
 * Callback for a Boolean result from view model list calls. Kind 0 runs delayedScreenAction on the
 * main thread after success. Kind 1 builds a one-time bottom sheet whose buttons map to
 * LockedFilesActionHandler kinds 9 and 10. Other kinds repeat action kind 6's picker launch
 * without its analytics event. Kinds 1 and above first dismiss successDialog and pass it to
 * showDialogAsync.
 */
package app.vault.lockedfiles

import app.ads.AdStateHolder
import android.support.v4.media.session.AppPrefs
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiUtils
import binding.AddedFilesDialogBinding
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog

class ReviewPromptHandler(
    val screen: LockedFilesScreen,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * The cast fails with an exception for null or any result that is not a Boolean.
     */
    override fun invoke(result: Any?) { val succeeded = result as Boolean
        when (kind) {
            0 -> { if (succeeded) screen.lifecycleScope.launch(Dispatchers.Main) { delayedScreenAction(screen) } else screen.showDialogAsync(screen.successDialog) }
            // "APPREVIEWS" is stored as true before the activity check, so the sheet is offered at
            // most once, even when no activity is attached and nothing is shown.
            1 -> { screen.successDialog?.dismiss(); screen.showDialogAsync(screen.successDialog); val prefs = AppPrefs.prefs; val shown = prefs.getBoolean("APPREVIEWS", false); if (!shown) { AppPrefs.prefs.edit().putBoolean("APPREVIEWS", true).apply(); if (screen.activity != null) { screen.reviewSheet = SheetDialog(screen.requireContext()); val sheetBinding = AddedFilesDialogBinding.inflate(screen.layoutInflater); screen.reviewSheet?.setContentView(sheetBinding.root); screen.reviewSheet?.setCancelable(true); UiUtils.onClick(sheetBinding.dismissButton, LockedFilesActionHandler(screen, 9)); UiUtils.onClick(sheetBinding.settingsButton, LockedFilesActionHandler(screen, 10)); screen.reviewSheet?.show() } } }
            else -> { screen.successDialog?.dismiss(); screen.showDialogAsync(screen.successDialog); AdStateHolder.launchedExternalActivity = true; screen.pendingFiles.clear(); InterstitialManager.adsEnabled = false; val mt = arrayOf("application/zip", "application/x-rar-compressed", "application/x-7z-compressed", "application/vnd.android.package-archive", "application/java-archive", "application/json", "application/xml", "application/x-iso9660-image", "application/x-bittorrent", "font/ttf", "font/otf"); screen.pickFilesLauncher.launch(mt) }
        }
    }
}
