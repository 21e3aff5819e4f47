/*
 * Runs one of several result handlers, picked by caseIndex, wherever a (Any?) -> Unit callback is
 * expected. HomeScreenClickHandler creates instances with indices 2 to 8 and passes them to
 * InterstitialManager.loadOrDisplay, so those branches run only if that call invokes them. Each of
 * those branches opens a screen only when UiUtils.isCurrentDestination agrees. Index 1 takes an
 * AppUpdateInfo, builds the update dialog, stores it in screen.loadingDialog and sets
 * screen.wasShown, which HomeScreenTaskRunnable checks before offering its own dialogs. Any
 * unmatched index treats arg as a list and shows its size.
 */
package app.home.ui

import android.app.Dialog
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import config.AdsConfig
import listeners.ClickDismissListener
import app.media.preview.DismissListener
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen

/**
 * caseIndex is fixed at construction and picks the branch on every invoke, so the expected type of
 * arg depends on it: Boolean, AppUpdateInfo or a List.
 */
class HomeScreenCallback(
    private val screen: HomeScreen,
    private val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (caseIndex) {

            0 -> {
                arg as Boolean
            }

            // In-app update result: show the update dialog when an update is available
            1 -> {
                // If arg is not an AppUpdateInfo, this cast throws ClassCastException.
                val result = arg as AppUpdateInfo
                // The dialog is built only for an available update (2) that allows the immediate
                // type; any other result does nothing.
                if (result.updateAvailability() == 2) {
                    if (result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        val appUpdateManager = screen.appUpdateManager
                        // When the fragment has no activity, the method returns before inflating
                        // anything. The context is used later only for the cancel button text.
                        val context = screen.activity ?: return
                        val customView =
                            screen.layoutInflater.inflate(R.layout.update_dialog, null, false)

                        // every view of the layout must be present, else the first missing one is reported
                        var missingId = R.id.btnCancel
                        // missingId is set before each lookup, so when a lookup returns null the
                        // throw below names exactly that view. For example, if btnCancel is found
                        // but the next lookup fails, missingId still holds the second ID.
                        val btnCancel = a.Lookups.findChildViewById(customView, missingId) as MaterialButton?
                        if (btnCancel != null) {
                            missingId = 2131362352
                            if (a.Lookups.findChildViewById(customView, missingId) as ConstraintLayout? != null) {
                                missingId = 2131362635
                                if (a.Lookups.findChildViewById(customView, missingId) as TextView? != null) {
                                    missingId = 2131362684
                                    if (a.Lookups.findChildViewById(customView, missingId) as TextView? != null) {
                                        missingId = R.id.btnUpdate
                                        val btnUpdate = a.Lookups.findChildViewById(customView, missingId) as MaterialButton?
                                        if (btnUpdate != null) {
                                            // The cast assumes the inflated layout's root is a
                                            // ConstraintLayout and throws ClassCastException
                                            // otherwise.
                                            val root = customView as ConstraintLayout
                                            // The update dialog goes into loadingDialog, the same
                                            // field HomeScreenTaskRunnable uses for the
                                            // notification dialog, so only the dialog built last
                                            // stays reachable through it.
                                            screen.loadingDialog = Dialog(
                                                screen.requireContext(),
                                                R.style.RoundedCornersDialog
                                            ).also { dialog -> dialog.setContentView(root) }
                                            // Because the dialog is not cancelable, back presses
                                            // and outside taps don't close it; only its buttons or
                                            // code can.
                                            screen.loadingDialog?.setCancelable(false)
                                            screen.loadingDialog?.window?.let { androidx.work.DialogHelper.setWindowBackground(0, it) }
                                            // Showing is skipped when the fragment is hidden or
                                            // detached, but the dialog is still stored and
                                            // wasShown is still set, so HomeScreenTaskRunnable
                                            // holds back its dialogs either way.
                                            if (screen.isVisible && !screen.isDetached) screen.loadingDialog?.show()
                                            screen.wasShown = true

                                            // The cancel label is replaced with R.string.sure only
                                            // when AdsConfig.ISADS is true; otherwise the layout's
                                            // own text stays.
                                            if (AdsConfig.ISADS) btnCancel.text = context.resources.getString(R.string.sure)

                                            btnUpdate.setOnClickListener(UpdateClickListener(screen, appUpdateManager, result))

                                            btnCancel.setOnClickListener(ClickDismissListener(screen, 4))

                                            screen.loadingDialog?.setOnDismissListener(DismissListener(screen, 4))
                                            // Returning here skips the throw below, which is
                                            // reached only when one of the lookups returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // getResourceName turns the failing ID into its resource name for the
                        // exception message.
                        val resourceName = customView.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                }
            }

            // open the audio files screen
            2 -> {
                // If arg is not a Boolean, this cast throws ClassCastException; the value itself
                // doesn't affect navigation.
                arg as Boolean
                // Navigation happens only when UiUtils.isCurrentDestination returns true for fragment_container_main;
                // otherwise the result is dropped.
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.audioFilesFragment, null, null)
                }
            }

            // open the notes screen
            3 -> {
                arg as Boolean
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.notesFilesFragment, null, null)
                }
            }

            // open the documents screen
            4 -> {
                arg as Boolean
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.docFilesFragment, null, null)
                }
            }

            // open the videos screen
            5 -> {
                arg as Boolean
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.videoFilesFragment, null, null)
                }
            }

            // open the app icon screen
            6 -> {
                arg as Boolean
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.iconFragment, null, null)
                }
            }

            // open the photos screen
            7 -> {
                arg as Boolean
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.photoFilesFragment, null, null)
                }
            }

            // open the files screen
            8 -> {
                arg as Boolean
                if (UiUtils.isCurrentDestination(screen, R.id.fragment_container_main)) {
                    UiUtils.navigate(screen, R.id.apkFilesFragment, null, null)
                }
            }

            // show the number of items in the list
            else -> {
                // The list's elements are never read, only its size, so a list of three folders
                // shows "3" in itemCount. A non-List arg throws ClassCastException.
                val folders = arg as List<*>
                screen.binding.itemCount.text = folders.size.toString()
            }
        }
    }
}
