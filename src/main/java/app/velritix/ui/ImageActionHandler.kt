package app.velritix.ui

import app.callbacks.AdResultCallback
import android.support.v4.media.session.AppPrefs
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.c_2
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
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val s = screen
                // p1 must be a non-null Boolean; true delays collectDialog by 500 ms on Main,
                // false calls it at once.
                val isAdShown = p1 as Boolean
                if (isAdShown) {
                    s.lifecycleScope.launch(Dispatchers.Main) {
                        delay(500L)
                        s.collectDialog(s.unlockDialog)
                    }
                } else {
                    s.collectDialog(s.unlockDialog)
                }
            }
            1 -> {
                val s = screen
                s.unlockDialog?.dismiss()
                // The dialog is dismissed before collectDialog receives it.
                s.collectDialog(s.unlockDialog)
                val prefs = AppPrefs.prefs
                // The review prompt is shown only once
                if (!prefs.getBoolean("APPREVIEWS", false)) {
                    val prefsEdit = AppPrefs.prefs
                    // The flag is written before the activity check, so if the screen has no
                    // activity at this point the prompt is never shown later.
                    prefsEdit.edit().putBoolean("APPREVIEWS", true).apply()
                    if (s.activity != null) {
                        s.loadingDialog = BottomSheetDialog(s.requireContext())
                        val dialogBinding = AddedFilesDialogBinding.inflate(s.layoutInflater)
                        s.loadingDialog?.setContentView(dialogBinding.root)
                        // Cancelable, so it can also close without either button.
                        s.loadingDialog?.setCancelable(true)
                        c_2.U(dialogBinding.positiveButton, VelriTixClickHandler(s, 8))
                        c_2.U(dialogBinding.negativeButton, VelriTixClickHandler(s, 9))
                        s.loadingDialog?.show()
                    }
                }
            }
            else -> {
                val s = screen
                s.unlockDialog?.dismiss()
                s.collectDialog(s.unlockDialog)
                // Reopens the picker with the same steps as click code 11, without the analytics
                // event.
                AdStateHolder.launchedExternalActivity = true
                s.pendingItems.clear()
                InterstitialManager.adsEnabled = false
                s.pickImageLauncher.launch(arrayOf("image/*"))
            }
        }
    }
}
