/*
 * Runs one of two dialog checks for the home screen, picked by caseIndex: index 0 offers the
 * notification-permission dialog, and any other index offers a one-time review sheet. Both return
 * early when the fragment is hidden, detached or has no activity. Both also require
 * AdStateHolder.allFilesFromDevicePicked to be true and screen.wasShown, set by the update dialog
 * in HomeScreenCallback, to be false. The buttons are wired to HomeScreenClickHandler indices 5–6
 * and 7–8, which close the dialog stored here in loadingDialog or progressDialog.
 */
package app.home.ui

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.media.session.AppPrefs
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.InterstitialManager
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import binding.AddedFilesDialogBinding
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen
import app.ads.AdStateHolder

class HomeScreenTaskRunnable(
    private val screen: HomeScreen,
    private val caseIndex: Int
) : Runnable {

    override fun run() {
        when (caseIndex) {

            // check for notification permission
            0 -> {
                if (!screen.isVisible || screen.isDetached) return
                val context = screen.activity ?: return
                // All five conditions must hold; on API 32, for example, the first one fails and
                // no dialog is built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    androidx.core.content.ContextCompat.checkSelfPermission(context,
                        Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                    !AdStateHolder.notificationDialogShown &&
                    AdStateHolder.allFilesFromDevicePicked &&
                    !screen.wasShown) {

                    // The flag is set before the views are looked up, so even if a lookup fails
                    // and the exception is thrown, this dialog is not offered again while the flag
                    // stays true.
                    AdStateHolder.notificationDialogShown = true
                    InterstitialManager.adsEnabled = false

                    val customView = screen.layoutInflater.inflate(2131558468, null, false)

                    // every view of the layout must be present, else the first missing one is reported
                    var missingId = R.id.btnCancel
                    // This is the same lookup chain as the update dialog in HomeScreenCallback,
                    // with one extra button, btnAllow; missingId again tracks which view failed.
                    val btnCancel = a.Lookups.findChildViewById(customView, missingId) as MaterialButton?
                    if (btnCancel != null) {
                        missingId = 2131362250
                        val btnAllow = a.Lookups.findChildViewById(customView, missingId) as MaterialButton?
                        if (btnAllow != null) {
                            missingId = 2131362352
                            if (a.Lookups.findChildViewById(customView, missingId) as ConstraintLayout? != null) {
                                missingId = 2131362635
                                if (a.Lookups.findChildViewById(customView, missingId) as TextView? != null) {
                                    missingId = 2131362684
                                    if (a.Lookups.findChildViewById(customView, missingId) as TextView? != null) {
                                        val root = customView as ConstraintLayout
                                        val dialog = Dialog(
                                            screen.requireContext(),
                                            R.style.RoundedCornersDialog
                                        )
                                        // The window background is set only when
                                        // DialogHelper.setContent returns a non-null window.
                                        val window = androidx.work.DialogHelper.setContent(dialog, root, true)
                                        if (window != null) androidx.work.DialogHelper.setWindowBackground(0, window)

                                        if (screen.isVisible && !screen.isDetached) dialog.show()
                                        // The dialog is stored even when it wasn't shown, so
                                        // HomeScreenClickHandler 5 and 6 can still dismiss it
                                        // through loadingDialog.
                                        screen.loadingDialog = dialog

                                        UiUtils.onClick(btnCancel, HomeScreenClickHandler(screen, 5))

                                        UiUtils.onClick(btnAllow, HomeScreenClickHandler(screen, 6))
                                        return
                                    }
                                }
                            }
                        }
                    }
                    val resourceName = customView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

            }

            // ask once for an app review
            else -> {
                if (!screen.isVisible || screen.isDetached) return
                val context = screen.activity ?: return
                // The review sheet waits until notifications are settled: either the device is
                // below API 33 or the permission is granted.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                            androidx.core.content.ContextCompat.checkSelfPermission(context,
                                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) &&
                    !screen.wasShown && AdStateHolder.allFilesFromDevicePicked) {

                    // APPREVIEWS defaults to false and is set to true before the sheet is built,
                    // so the sheet appears at most once for the stored prefs, even if the activity
                    // check below fails.
                    val isShown = AppPrefs.prefs.getBoolean("APPREVIEWS", false)
                    if (!isShown) {
                        AppPrefs.prefs.edit().putBoolean("APPREVIEWS", true).apply()

                        if (screen.activity != null) {
                            screen.progressDialog = com.google.android.material.bottomsheet.BottomSheetDialog(screen.requireContext())
                            val filesBinding = AddedFilesDialogBinding.inflate(screen.layoutInflater)

                            screen.progressDialog?.setContentView(filesBinding.root)
                            // Unlike the update dialog, this sheet is cancelable, so back presses
                            // and outside taps also close it.
                            screen.progressDialog?.setCancelable(true)

                            UiUtils.onClick(filesBinding.laterButton, HomeScreenClickHandler(screen, 7))
                            UiUtils.onClick(filesBinding.rateButton, HomeScreenClickHandler(screen, 8))

                            screen.progressDialog?.show()
                        }
                    }
                }
            }
        }
    }
}
