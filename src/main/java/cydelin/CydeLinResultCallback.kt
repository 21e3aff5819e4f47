/*
 * Acts on an outcome according to action. Action 0 calls onVideosDeleted on the main thread on
 * success and reshows the current dialog on failure. Action 1 closes the dialog and opens the
 * system picker for videos. Any other value closes the dialog and then offers a rating bottom
 * sheet, at most once. Only action 0 reads the boolean. CydeLinResponseHandler's delete branch
 * reaches this callback with action 0.
 */
package cydelin

import app.ads.AdStateHolder
import androidx.lifecycle.lifecycleScope
import binding.AddedFilesDialogBinding
import app.callbacks.AdResultCallback
import app.ads.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

// Receives a boolean result; [action] selects what follows it.
class CydeLinResultCallback(
    val screen: CydeLinScreen,
    val action: Int
) : AdResultCallback {

    override fun invoke(result: Any?) {
        // The cast runs before the branch, so even actions that never use the flag throw on a null
        // or non-Boolean result.
        val succeeded = result as Boolean
        when (action) {
            0 -> {
                if (succeeded) {
                    screen.lifecycleScope.launch(Dispatchers.Main) {
                        screen.onVideosDeleted()
                    }
                } else {
                    screen.showDialogOnMain(screen.unlockDialog)
                }
            }
            1 -> {
                // Action 1 repeats CydeLinScreenAction action 10 without the analytics event: it
                // sets the flags, empties mediaList and then opens the picker.
                screen.unlockDialog?.dismiss()
                // unlockDialog is read after the dismiss call, so it receives the same dialog
                // instance just dismissed.
                screen.showDialogOnMain(screen.unlockDialog)
                AdStateHolder.launchedExternalActivity = true
                screen.mediaList.clear()
                InterstitialManager.adsEnabled = false
                screen.pickFilesLauncher.launch(arrayOf("video/*"))
            }
            else -> {
                screen.unlockDialog?.dismiss()
                screen.showDialogOnMain(screen.unlockDialog)
                // Ask for a rating only once.
                if (!android.support.v4.media.session.AppPrefs.prefs.getBoolean("APPREVIEWS", false)) {
                    android.support.v4.media.session.AppPrefs.prefs.edit().putBoolean("APPREVIEWS", true).apply()
                    if (screen.activity != null) {
                        // The sheet is stored on the screen so that actions 8 and 9 can dismiss it
                        // later.
                        screen.reviewSheet = BottomSheetDialog(screen.requireContext())
                        val sheetBinding = AddedFilesDialogBinding.inflate(screen.layoutInflater)
                        screen.reviewSheet?.setContentView(sheetBinding.root)
                        screen.reviewSheet?.setCancelable(true)
                        // Close runs action 8, which only dismisses. Rate runs action 9, which
                        // dismisses and then calls UiUtils.openStoreListing.
                        com.bumptech.glide.UiUtils.onClick(sheetBinding.closeButton, CydeLinScreenAction(screen, 8))
                        com.bumptech.glide.UiUtils.onClick(sheetBinding.rateButton, CydeLinScreenAction(screen, 9))
                        screen.reviewSheet?.show()
                    }
                }
            }
        }
    }
}
