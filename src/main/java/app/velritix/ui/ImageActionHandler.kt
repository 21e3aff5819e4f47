/*
 * Closes the screen's unlock dialog once a callback result arrives, then takes one of three
 * follow-ups chosen by kind. Kind 0, which ScreenResultHandler passes after deleted files are
 * removed from the list, only closes the dialog, with a delay when the result is true. Kind 1 may
 * also show a review sheet once. Any other kind reopens the system image picker after emptying the
 * screen's pending items.
 */
package app.velritix.ui

import app.callbacks.AdResultCallback
import android.support.v4.media.session.AppPrefs
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiUtils
import binding.AddedFilesDialogBinding
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen

// Follow-up steps after a vault operation or an ad result
class ImageActionHandler(
    private val screen: VelriTixScreen,
    private val kind: Int
) : AdResultCallback {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // result must be a non-null Boolean; true delays dismissDialog by 500 ms on Main,
                // false calls it at once.
                val isAdShown = result as Boolean
                if (isAdShown) {
                    screen.lifecycleScope.launch(Dispatchers.Main) {
                        delay(500L)
                        screen.dismissDialog(screen.unlockDialog)
                    }
                } else {
                    screen.dismissDialog(screen.unlockDialog)
                }
            }
            1 -> {
                screen.unlockDialog?.dismiss()
                // The dialog is dismissed before dismissDialog receives it.
                screen.dismissDialog(screen.unlockDialog)
                // The review prompt is shown only once
                if (!AppPrefs.prefs.getBoolean("APPREVIEWS", false)) {
                    // The flag is written before the sheet is built, so the prompt is not offered
                    // again even when no activity is attached and nothing is shown.
                    AppPrefs.prefs.edit().putBoolean("APPREVIEWS", true).apply()
                    if (screen.activity != null) {
                        screen.reviewSheet = BottomSheetDialog(screen.requireContext())
                        val dialogBinding = AddedFilesDialogBinding.inflate(screen.layoutInflater)
                        screen.reviewSheet?.setContentView(dialogBinding.root)
                        screen.reviewSheet?.setCancelable(true)
                        // The positive button only closes the sheet (kind 8); the negative button
                        // closes it and opens the store listing (kind 9).
                        UiUtils.onClick(dialogBinding.positiveButton, VelriTixClickHandler(screen, 8))
                        UiUtils.onClick(dialogBinding.negativeButton, VelriTixClickHandler(screen, 9))
                        screen.reviewSheet?.show()
                    }
                }
            }
            else -> {
                screen.unlockDialog?.dismiss()
                screen.dismissDialog(screen.unlockDialog)
                // Same steps as the add-photos click in VelriTixClickHandler kind 11, minus the
                // analytics event.
                AdStateHolder.launchedExternalActivity = true
                screen.pendingItems.clear()
                InterstitialManager.adsEnabled = false
                screen.pickImageLauncher.launch(arrayOf("image/*"))
            }
        }
    }
}
