/*
 * Finishes a vault operation on the screen once a Boolean result arrives. Kind 0 runs
 * onDeleteFinished on the main thread on success and otherwise only dismisses unlockedDialog. Kind
 * 1 closes the dialog and offers a review sheet whose buttons are ScreenActionHandler kinds 8 and
 * 9. Any other kind closes the dialog and reopens the audio picker, as ScreenActionHandler kind 10
 * does but without the analytics event.
 */
package app.vault.files

import android.support.v4.media.session.AppPrefs
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.UiUtils
import binding.AddedFilesDialogBinding
import app.ads.InterstitialManager
import app.ads.AdStateHolder
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen

class ResultHandler(val screen: LockedAudiosScreen, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // result must be a Boolean or the cast throws, even though kind 1 and the else branch ignore
        // it.
        val res = result as Boolean
        when (kind) {
            0 -> with(screen) {
                if (res) {
                    lifecycleScope.launch(Dispatchers.Main) { onDeleteFinished(screen) }
                } else dismissDialogOnMain(unlockedDialog)
            }
            1 -> with(screen) {
                unlockedDialog?.dismiss()
                dismissDialogOnMain(unlockedDialog)
                // The review sheet is shown only once
                if (!AppPrefs.prefs.getBoolean("APPREVIEWS", false)) {
                    // The flag is written before the activity check, so a call made with no
                    // activity still uses up the single showing.
                    AppPrefs.prefs.edit().putBoolean("APPREVIEWS", true).apply()
                    if (this@with.activity != null) {
                        reviewSheet = com.google.android.material.bottomsheet.BottomSheetDialog(requireContext())
                        val sheetBinding = AddedFilesDialogBinding.inflate(layoutInflater)
                        reviewSheet?.setContentView(sheetBinding.root)
                        reviewSheet?.setCancelable(true)

                        // Kind 8 only dismisses the sheet, while kind 9 dismisses it and then
                        // calls UiUtils.openStoreListing with the activity.
                        UiUtils.onClick(sheetBinding.cancelButton, ScreenActionHandler(this, 8))
                        UiUtils.onClick(sheetBinding.confirmButton, ScreenActionHandler(this, 9))
                        reviewSheet?.show()
                    }
                }
            }
            else -> with(screen) {
                unlockedDialog?.dismiss()
                dismissDialogOnMain(unlockedDialog)
                // The flags are set before the picker opens, and audioList is emptied so it starts
                // without entries from an earlier round.
                AdStateHolder.launchedExternalActivity = true
                audioList.clear()
                InterstitialManager.adsEnabled = false
                activityLauncher?.launch(arrayOf("audio/*"))
            }
        }
    }
}
