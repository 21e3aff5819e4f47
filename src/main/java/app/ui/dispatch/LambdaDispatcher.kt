/*
 * Routes one callback entry point to one of eleven behaviours, chosen by kind. Each behaviour
 * casts target and arg to the types it needs, so the caller must pair each kind with an arg of the
 * matching type. The behaviours cover storing a database, loading a launch config, clearing a
 * vault running flag, building the change-icon and recovered-PIN dialogs, pushing notes into a
 * list differ, handling preview banners, the biometric preference and note sorting. Only kinds 1
 * and 7 return a value of their own; every other branch returns Unit.
 */
package app.ui.dispatch

import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.support.v4.media.session.AppPrefs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.work.DialogHelper
import app.callbacks.AdResultCallback
import kotlin.collections.AbstractCollection
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import database.AppDatabase
import secret.calculator.vault.databinding.RecoveredPinDialogBinding
import diff.DiffCommitTask
import app.ui.change_icon.ApplyIconChangeAction
import app.ui.change_icon.ChangeIconAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layouts.ChangeIconBinding
import app.logging.AppLogger
import app.recovery.FingerprintAction
import secret.calculator.vault.ui.change_icon.ChangeIconScreen
import secret.calculator.vault.ui.launch_screen.LaunchingCalculatorScreen
import secret.calculator.vault.ui.notepad.AllNotesScreen
import secret.calculator.vault.ui.password_recovery.FingerPrintRecoveryScreen
import secret.calculator.vault.ui.previews.ImagePreview
import secret.calculator.vault.ui.setting.SettingScreen
import androidx.viewbinding.ViewBindings as ViewFinder
import app.vault.SecureVault
import app.vault.files2.NotesViewModel
import java.util.Collections
import java.util.concurrent.ExecutorService

class LambdaDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : AdResultCallback {
    /**
     * arg is cast per branch without checks, so a kind paired with the wrong arg type throws
     * ClassCastException, and a null arg fails in branches that cast to a non-null type (0, 1, 4,
     * 6, 8, 9).
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Stores the delivered database on the holder, replacing any reference it held
                // before.
                val db = arg as AppDatabase
                (target as DatabaseHolder).database = db
            }

            1 -> {
                val launchConfig = arg as LaunchConfig
                // Returns the loader's own result to the caller instead of Unit.
                return (target as ConfigLoader).load(launchConfig)
            }

            2 -> {
                // The throwable may be null; either way the running flag is cleared.
                val it = arg as Throwable?
                (target as SecureVault).isRunning.value = false
            }

            3 -> {
                // A screen with no activity skips the dialog entirely and returns Unit before the
                // analytics event is logged.
                val activity = (target as ChangeIconScreen).activity ?: return Unit
                AnalyticsLogger.logEvent("change_icon_screen", "change_icon_dialog")

                // Inflated without a parent, so the layout itself becomes the dialog's root.
                val view = target.layoutInflater.inflate(2131558461, null, false)

                // Reports the resource name of the first absent child; its Nothing return type
                // lets each elvis below end the binding step.
                fun missingView(id: Int): Nothing =
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )

                // Bind the dialog views, failing on the first one that is missing
                ViewFinder.findChildViewById(view, 2131361949) as ImageView?
                    ?: missingView(2131361949)
                val btnBack = ViewFinder.findChildViewById(view, 2131362029) as MaterialButton?
                    ?: missingView(2131362029)
                ViewFinder.findChildViewById(view, 2131362042) as ConstraintLayout?
                    ?: missingView(2131362042)
                val btnApply = ViewFinder.findChildViewById(view, 2131362043) as MaterialButton?
                    ?: missingView(2131362043)
                val changeIconImage = ViewFinder.findChildViewById(view, 2131362074) as ImageView?
                    ?: missingView(2131362074)
                ViewFinder.findChildViewById(view, 2131362075) as ConstraintLayout?
                    ?: missingView(2131362075)
                val changeIconTitle = ViewFinder.findChildViewById(view, 2131362076) as TextView?
                    ?: missingView(2131362076)
                val ivPreview = ViewFinder.findChildViewById(view, 2131362569) as ImageView?
                    ?: missingView(2131362569)
                ViewFinder.findChildViewById(view, 2131362570) as ConstraintLayout?
                    ?: missingView(2131362570)
                val txtDescription = ViewFinder.findChildViewById(view, 2131362572) as TextView?
                    ?: missingView(2131362572)
                ViewFinder.findChildViewById(view, 2131362635) as TextView?
                    ?: missingView(2131362635)
                val txtTitle = ViewFinder.findChildViewById(view, 2131362684) as TextView?
                    ?: missingView(2131362684)

                // The root must be a ConstraintLayout; the binding keeps only the views that the
                // click actions below receive.
                val root = view as ConstraintLayout
                val dialogBinding = ChangeIconBinding(
                    root, btnBack, btnApply, changeIconImage,
                    changeIconTitle, ivPreview, txtDescription, txtTitle
                )

                val builder = Dialog(target.requireContext(), 2132083859)
                // If setContent yields no window, the background step is skipped.
                DialogHelper.setContent(builder, root, true)?.let { mWindow ->
                    DialogHelper.setWindowBackground(0, mWindow)
                }
                // The dialog is shown only while the screen is visible and attached, but it is
                // stored on target in either case.
                if (target.isVisible && !target.isDetached) {
                    builder.show()
                }
                target.dialog = builder

                // Falls back to a default drawable when no icon choice has been saved.
                changeIconImage.setImageResource(
                    AppPrefs.prefs.getInt("CHANGE_APP_ICON", 2131230851)
                )
                // A missing key and a null result both become the text "null", which falls back to
                // a string resource; a saved name such as "Notes" is shown as is.
                changeIconTitle.text =
                    AppPrefs.prefs
                        .getString("CHANGE_APP_NAME", "null")
                        .toString()
                        .let {
                            if (it == "null") target.getString(2132017210) else it
                        }

                // The preview shows the icon currently picked on the screen, not the saved one.
                ivPreview.setImageResource(
                    target.selectedIconId
                )
                txtDescription.setText(target.selectedIconName)

                // Apply receives the screen, binding and activity; back uses ChangeIconAction with
                // code 2.
                UiUtils.onClick(btnApply, ApplyIconChangeAction(target, dialogBinding, activity))

                UiUtils.onClick(btnBack, ChangeIconAction(target, 2))
            }

            4 -> {
                val result = arg as String
                // Sets the interstitial step to 1 before advancing, so the counter already holds
                // that value when the next screen starts.
                InterstitialManager.actionStep = 1
                (target as LaunchingCalculatorScreen).moveToNextScreen()
            }

            5 -> {
                val notesList = arg as List<*>?
                val notesSorting =
                    "observeNotes FRAGMENT notesSorting " + AppPrefs.prefs.getString(
                        "note_sort_option", "time"
                    )
                // Logs the sort option read from preferences, which defaults to "time".
                AppLogger.log(target as AllNotesScreen, notesSorting)
                // binding!! throws if the screen's view is gone, so this branch must run only
                // while that view exists.
                with(target.binding!!) {
                    // A null or empty list switches to the empty layout; any other list switches
                    // to the recycler.
                    if (notesList.isNullOrEmpty()) {

                        (notesRecycler as RecyclerView).visibility = View.GONE
                        (emptyLayout as LinearLayout).visibility = View.VISIBLE
                        UiUtils.makeInvisible(emptyImage as ImageView)

                    } else {
                        (notesRecycler as RecyclerView).visibility = View.VISIBLE
                        (emptyLayout as LinearLayout).visibility = View.GONE
                        UiUtils.show(emptyImage as ImageView)

                        // Hand the new list to the adapter's differ
                        val differ = target.notesAdapter.differ
                        // Incremented on every submission, even when the same list arrives again,
                        // and passed to the diff task together with both lists.
                        val generation = ++differ.maxScheduledGeneration
                        val previousList = differ.list
                        // Identity check: resubmitting the same list instance does nothing beyond
                        // the generation bump.
                        if (notesList !== previousList) {
                            val updateCallback = differ.updateCallback
                            if (notesList == null) {
                                // Every previous row is reported removed; a 5-item list gives
                                // onRemoved(0, 5).
                                val size = previousList.size
                                differ.list = null
                                differ.readOnlyList = Collections.emptyList()
                                updateCallback.onRemoved(0, size)
                                differ.onCurrentListChanged()
                            } else if (previousList == null) {
                                // Going from no list to a list needs no diff: every item is
                                // reported inserted at once, so 3 notes give onInserted(0, 3).
                                differ.list = notesList
                                differ.readOnlyList = Collections.unmodifiableList(notesList)
                                updateCallback.onInserted(0, notesList.size)
                                differ.onCurrentListChanged()
                            } else {
                                (differ.config.backgroundThreadExecutor as ExecutorService).execute(
                                    DiffCommitTask(differ, previousList, notesList, generation)
                                )
                            }
                        }

                    }

                }
            }

            6 -> {
                // When show is false, nothing happens and any existing dialog is left as it is.
                val show = arg as Boolean
                if (show) {
                    val build = RecoveredPinDialogBinding.inflate(
                        (target as FingerPrintRecoveryScreen).layoutInflater
                    )

                    val builder = Dialog(target.requireContext(), 2132083859)
                    // Stored on the screen before showing, so the screen holds the reference even
                    // if the dialog is never shown.
                    target.dialog = builder

                    builder.setContentView(build.root)
                    builder.setCancelable(true)
                    builder.window?.let { mWindow ->
                        DialogHelper.setWindowBackground(0, mWindow)
                    }
                    // As with the change-icon dialog, it is shown only while the screen is visible
                    // and attached.
                    if (target.isVisible && !target.isDetached) {
                        builder.show()
                    }

                    // An unsaved PIN is displayed as the text "null", because both the default and
                    // a null result become that string.
                    build.pinView.text =
                        AppPrefs.prefs
                            .getString("LOGIN_CALCULATOR_PIN", "null")
                            .toString()
                    // Confirm uses FingerprintAction with code 2.
                    UiUtils.onClick(build.confirmButton, FingerprintAction(target, 2))
                }
            }

            7 -> {
                // Identity, not equality: a collection that holds itself renders as "(this
                // Collection)" instead of recursing, and any other element, null included, goes
                // through toString, which gives "null" for null.
                return if (arg === (target as AbstractCollection<*>)) {
                    "(this Collection)"
                } else arg.toString()
            }

            8 -> {
                val value = arg as Boolean
                val preview = target as ImagePreview
                // false passes the screen's current dialog to launchWithDialog; true hides the
                // banner on the main dispatcher within the screen's lifecycle scope, so the work
                // is cancelled when that lifecycle ends.
                if (!value) {
                    preview.launchWithDialog(preview.dialog)
                } else {
                    preview.lifecycleScope.launch(Dispatchers.Main) {
                        preview.binding.banner.visibility = View.GONE
                        // The clean banner is hidden as well, but only while clearCleanYetCounter
                        // is set.
                        if (preview.clearCleanYetCounter) {
                            preview.binding.bannerClean.visibility = View.GONE
                        }
                    }
                }

            }

            9 -> {
                val isChecked = arg as Boolean

                if (isChecked) {
                    // apply updates the in-memory preferences at once and writes them to disk
                    // asynchronously.
                    AppPrefs.prefs.edit().putBoolean("BIOMETRIC", true).apply()

                } else {
                    AppPrefs.prefs.edit().putBoolean("BIOMETRIC", false).apply()

                    // Turning biometrics off also forces the settings switch off; turning it on
                    // leaves the switch untouched.
                    with((target as SettingScreen).binding) {
                        (biometricSwitch as Switch).isChecked = false
                    }
                }

            }

            else -> {
                // Every other kind re-reads the stored sort option, defaulting to "time", and
                // passes it to the view model.
                val notesList = arg as List<*>?
                val sortOption =
                    AppPrefs.prefs.getString("note_sort_option", "time").toString()
                (target as NotesViewModel).applySortOption(sortOption)
            }
        }
        // Every branch that does not return early ends here with Unit.
        return Unit
    }
}
