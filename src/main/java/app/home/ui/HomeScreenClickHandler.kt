/*
 * Carries out home-screen button and dialog-button actions, one per caseIndex, as a () -> Unit;
 * HomeScreenTaskRunnable wires indices 5 to 8 to its dialogs through UiUtils.onClick. The media
 * buttons log an analytics event, then either pass a HomeScreenCallback to
 * InterstitialManager.loadOrDisplay when storage permission is held or, on SDK 30 and lower, show
 * a rationale or settings dialog depending on a stored launch count. The notes and icon buttons
 * skip the permission check. Before each system permission request, the handler sets
 * AdStateHolder.launchedExternalActivity and turns InterstitialManager.adsEnabled off.
 */
package app.home.ui

import android.Manifest
import android.os.Build
import android.support.v4.media.session.AppPrefs
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen
import app.ads.AdStateHolder
import kotlin.system.exitProcess

/**
 * Each caseIndex maps to one button or dialog action; any index not listed falls through to the
 * settings branch.
 */
class HomeScreenClickHandler(
    private val screen: HomeScreen,
    private val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {

            // calculator button
            0 -> {
                AnalyticsLogger.logEvent("home_Screen", "calculator_btn_clicked")
                // Opens enterPin only when UiUtils.isCurrentDestination returns true for the main container.
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) UiUtils.navigate(screen, R.id.enterPin, null, null)
            }

            // photos button
            1 -> {
                AnalyticsLogger.logEvent("home_Screen", "photos_btn_clicked")
                val context = screen.requireContext()
                // The interstitial flow starts only when permission is held; the photos screen
                // then opens through HomeScreenCallback index 7, if loadOrDisplay invokes it.
                if (AdStateHolder.hasStoragePermission(context)) {
                    // With no attached activity, the click does nothing beyond the analytics
                    // event.
                    screen.activity?.let {
                        InterstitialManager.loadOrDisplay(it, false,
                            HomeScreenCallback(screen, 7))
                    }
                } else if (Build.VERSION.SDK_INT <= 30) {
                    // On SDK above 30 without permission, nothing happens. The STORAGE_lAUNCH
                    // count (0 when unset) picks the dialog: 0 or 1 shows the rationale, and 2 or
                    // more shows settings. This class only reads the count and never changes it.
                    val launchCount = AppPrefs.prefs.getInt("STORAGE_lAUNCH", 0)
                    if (launchCount < 2) screen.showStoragePermissionDialog()
                    else screen.showSettingsDialog()
                }
            }

            // videos button
            2 -> {
                // Same permission flow as the photos button, leading to HomeScreenCallback index
                // 5.
                AnalyticsLogger.logEvent("home_Screen", "videos_btn_clicked")
                val context = screen.requireContext()
                if (AdStateHolder.hasStoragePermission(context)) {
                    screen.activity?.let {
                        InterstitialManager.loadOrDisplay(it, false,
                            HomeScreenCallback(screen, 5))
                    }
                } else if (Build.VERSION.SDK_INT <= 30) {
                    val launchCount = AppPrefs.prefs.getInt("STORAGE_lAUNCH", 0)
                    if (launchCount < 2) screen.showStoragePermissionDialog()
                    else screen.showSettingsDialog()
                }
            }

            // audios button
            3 -> {
                // Same permission flow as the photos button, leading to HomeScreenCallback index
                // 2.
                AnalyticsLogger.logEvent("home_Screen", "audios_btn_clicked")
                val context = screen.requireContext()
                if (AdStateHolder.hasStoragePermission(context)) {
                    screen.activity?.let {
                        InterstitialManager.loadOrDisplay(it, false,
                            HomeScreenCallback(screen, 2))
                    }
                } else if (Build.VERSION.SDK_INT <= 30) {
                    val launchCount = AppPrefs.prefs.getInt("STORAGE_lAUNCH", 0)
                    if (launchCount < 2) screen.showStoragePermissionDialog()
                    else screen.showSettingsDialog()
                }
            }

            // doc button
            4 -> {
                // Same permission flow as the photos button, leading to HomeScreenCallback index
                // 4.
                AnalyticsLogger.logEvent("home_Screen", "doc_btn_clicked")
                val context = screen.requireContext()
                if (AdStateHolder.hasStoragePermission(context)) {
                    screen.activity?.let {
                        InterstitialManager.loadOrDisplay(it, false,
                            HomeScreenCallback(screen, 4))
                    }
                } else if (Build.VERSION.SDK_INT <= 30) {
                    val launchCount = AppPrefs.prefs.getInt("STORAGE_lAUNCH", 0)
                    if (launchCount < 2) screen.showStoragePermissionDialog()
                    else screen.showSettingsDialog()
                }
            }

            // loadingDialog dismiss
            5 -> {
                // The safe call makes this a no-op when loadingDialog is null.
                screen.loadingDialog?.dismiss()
            }

            // request notification permission
            6 -> {
                // The dialog closes even when no request follows: below API 33, or once
                // NOTI_lAUNCH reaches 2, nothing else happens.
                screen.loadingDialog?.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val notiLaunchCount = AppPrefs.prefs.getInt("NOTI_lAUNCH", 0)
                    if (notiLaunchCount < 2) {
                        // Both shared flags are set before the system permission screen opens,
                        // just as in the storage request of case 13.
                        AdStateHolder.launchedExternalActivity = true
                        InterstitialManager.adsEnabled = false
                        screen.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            }

            // review dialog dismiss
            7 -> {
                // progressDialog holds the review bottom sheet that HomeScreenTaskRunnable builds;
                // cases 7 and 8 both close it.
                screen.progressDialog?.dismiss()
            }

            // review dialog: rate
            8 -> {
                screen.progressDialog?.dismiss()
                // openStoreListing receives the activity and is skipped when the fragment has
                // none.
                screen.activity?.let { UiUtils.openStoreListing(it) }
            }

            // exit the app
            9 -> {
                screen.loadingDialog?.dismiss()
                // exitProcess(0) ends the process after the dismiss, so no code after it runs.
                exitProcess(0)
            }

            // loadingDialog dismiss, then open the calculator
            10 -> {
                screen.loadingDialog?.dismiss()
                // The same navigation as case 0, but without an analytics event.
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) UiUtils.navigate(screen, R.id.enterPin, null, null)
            }

            // files button
            11 -> {
                // Same permission flow as the photos button, leading to HomeScreenCallback index
                // 8.
                AnalyticsLogger.logEvent("home_Screen", "files_btn_clicked")
                val context = screen.requireContext()
                if (AdStateHolder.hasStoragePermission(context)) {
                    screen.activity?.let {
                        InterstitialManager.loadOrDisplay(it, false,
                            HomeScreenCallback(screen, 8))
                    }
                } else if (Build.VERSION.SDK_INT <= 30) {
                    val launchCount = AppPrefs.prefs.getInt("STORAGE_lAUNCH", 0)
                    if (launchCount < 2) screen.showStoragePermissionDialog()
                    else screen.showSettingsDialog()
                }
            }

            // loadingDialog dismiss
            12 -> {
                screen.loadingDialog?.dismiss()
            }

            // request storage permission
            13 -> {
                // Unlike the media buttons, this branch has no SDK check; it always requests both
                // read and write storage permissions.
                screen.loadingDialog?.dismiss()
                AdStateHolder.launchedExternalActivity = true
                InterstitialManager.adsEnabled = false
                AnalyticsLogger.logEvent("home_Screen", "storage_perms_requested")
                screen.storagePermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }

            // notes button
            14 -> {
                // The notes screen needs no storage permission here; the button goes straight to
                // the interstitial flow with HomeScreenCallback index 3.
                AnalyticsLogger.logEvent("home_Screen", "notes_btn_clicked")
                screen.activity?.let {
                    InterstitialManager.loadOrDisplay(it, false,
                        HomeScreenCallback(screen, 3))
                }
            }

            // change app icon button
            15 -> {
                AnalyticsLogger.logEvent("home_Screen", "change_app_icon_btn_clicked")
                // Like the notes button, this skips the storage check and leads to
                // HomeScreenCallback index 6.
                screen.activity?.let {
                    InterstitialManager.loadOrDisplay(it, false,
                        HomeScreenCallback(screen, 6))
                }
            }

            // settings button
            else -> {
                // Any index above 15 or below 0 ends up here.
                AnalyticsLogger.logEvent("home_Screen", "setting_btn_clicked")
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) UiUtils.navigate(screen, R.id.settingsFragment, null, null)
            }
        }
    }
}
