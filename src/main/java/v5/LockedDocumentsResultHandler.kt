/*
 * Reacts to a result by kind. Kind 0 confirms the unlock on the main thread when the result is
 * true, and otherwise relaunches the unlock dialog. Kind 1 hands off the unlock dialog, clears the
 * selection and opens the document picker. Any other kind hands off the same dialog and may then
 * show a review sheet once.
 */
package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import android.support.v4.media.session.AppPrefs
import androidx.lifecycle.lifecycleScope
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import app.callbacks.AdResultCallback
import com.bumptech.glide.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.bottomsheet.BottomSheetDialog
import binding.AddedFilesDialogBinding
import documents.DocumentsActionHandler as ActionClickListener

class LockedDocumentsResultHandler(private val screen: LockedDocumentsScreen, private val kind: Int) :
    AdResultCallback {
    /**
     * The cast runs before the kind switch, so every kind throws on a null or non-Boolean result,
     * even kinds 1 and 2, which never read the value.
     */
    override fun invoke(result: Any?) { val result = result as Boolean
        when (kind) {
            0 -> if (result) {
                screen.lifecycleScope.launch(Dispatchers.Main) {
                    screen.confirmUnlock(screen)
                }
            } else screen.launchWithDialog(screen.unlockDialog)
            // Dismisses the unlock dialog and then passes it to launchWithDialog, the same step
            // the other non-zero kind takes.
            1 -> {
                screen.unlockDialog?.dismiss()
                screen.launchWithDialog(screen.unlockDialog)

                // These shared flags are set before the picker opens, and this handler never
                // resets them.
                AdStateHolder.launchedExternalActivity = true
                screen.selectedItems.clear()

                InterstitialManager.adsEnabled = false
                // Document types offered in the file picker
                screen.pickFilesLauncher.launch(
                    arrayOf(
                        "application/pdf",
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "text/plain",
                        "application/rtf",
                        "application/vnd.oasis.opendocument.text",
                        "application/vnd.oasis.opendocument.spreadsheet",
                        "application/vnd.oasis.opendocument.presentation",
                        "text/csv"
                    )
                )
            }
            else -> {
                // Same dialog hand-off as kind 1, followed by the one-time review check.
                screen.unlockDialog?.dismiss()
                screen.launchWithDialog(screen.unlockDialog)
                // The review dialog is shown only once
                if (!AppPrefs.prefs.getBoolean("APPREVIEWS", false)) {
                    // The flag is stored before the activity check, so a screen with no activity
                    // still uses up the single showing without displaying anything.
                    AppPrefs.prefs.edit().putBoolean("APPREVIEWS", true).apply()
                    if (screen.activity != null) {
                        // The new sheet replaces any sheet already held in reviewSheet, and
                        // because it is cancelable, tapping outside or pressing back closes it.
                        screen.reviewSheet = BottomSheetDialog(screen.requireContext())

                        val binding = AddedFilesDialogBinding.inflate(screen.layoutInflater)
                        screen.reviewSheet?.setContentView(binding.root)
                        screen.reviewSheet?.setCancelable(true)
                        // Both buttons use the same listener class, told apart only by codes 8 and
                        // 9.
                        UiUtils.onClick(binding.primaryButton, ActionClickListener(screen, 8))

                        UiUtils.onClick(binding.secondaryButton, ActionClickListener(screen, 9))

                        screen.reviewSheet?.show()
                    }
                }
            }
        }
    }
}
