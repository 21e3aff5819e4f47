/*
 * Each branch casts fragment to that kind's screen class, so pairing a kind with the wrong screen
 * throws ClassCastException on the first back press. Passing true makes the callback enabled as
 * soon as it is registered.
 */
package androidx.fragment.app

import android.app.AlertDialog
import androidx.activity.OnBackPressedCallback
import app.home.ui.HomeScreenClickHandler
import app.recovery.SecurityQuestionAction
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator.CalculatorScreen
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen
import secret.calculator.vault.ui.home.HomeScreen
import secret.calculator.vault.ui.languages.LanguageScreen
import secret.calculator.vault.ui.password_recovery.SecurityQuestionScreen
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

/**
 * The back-press callbacks of the screens, told apart by [kind]: the calculator (1) leaves the
 * app; PIN setup (2) and the language screen (5) go back when opened from the settings and leave
 * the app on first start; home (4) asks whether to exit or lock; the vaults (13 audios,
 * 14 documents, 17 videos) first leave selection mode; the others (3 change icon, 11 image
 * preview, 12 settings) go back.
 */
class ScreenBackCallback(val fragment: Fragment, val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // Kinds with no branch, such as 6 or 15, fall through, and the back press is consumed with
        // no effect.
        when (kind) {
            1 -> (fragment as CalculatorScreen).requireActivity().finish()
            2 -> {
                val screen = fragment as CalculatorPinSetupScreen
                // fromSettings picks the route: true pops back one destination, false finishes the
                // activity instead.
                if (screen.fromSettings) UiUtils.navigateUp(screen) else screen.requireActivity().finish()
            }
            4 -> {
                val screen = fragment as HomeScreen
                // Exit maps to click-handler action 9 and lock to action 10; what those do lives
                // in HomeScreenClickHandler.
                val dialog = AlertDialog.Builder(screen.requireContext())
                    .setMessage(R.string.core_exit_message)
                    .setPositiveButton(R.string.core_exit) { _, _ -> HomeScreenClickHandler(screen, 9).invoke() }
                    .setNegativeButton(R.string.home_lock) { _, _ -> HomeScreenClickHandler(screen, 10).invoke() }
                    .create()
                // A dialog already held in loadingDialog is dismissed and replaced first, so
                // repeated back presses never stack two dialogs from this path.
                screen.loadingDialog?.dismiss()
                screen.loadingDialog = dialog
                dialog.show()
            }
            5 -> {
                val screen = fragment as LanguageScreen
                if (screen.openedFromSettings) UiUtils.navigateUp(screen) else screen.requireActivity().finish()
            }
            // Delegates entirely to SecurityQuestionAction with action 2.
            9 -> SecurityQuestionAction(fragment as SecurityQuestionScreen, 2).invoke()
            13 -> {
                val screen = fragment as LockedAudiosScreen
                // While items are selected a back press only clears the selection, and a second
                // one navigates up; kinds 14 and 17 follow the same rule.
                if (screen.isSelectionMode()) screen.clearSelection() else UiUtils.navigateUp(screen)
            }
            14 -> {
                val screen = fragment as LockedDocumentsScreen
                if (screen.isSelectionMode()) screen.clearSelection() else UiUtils.navigateUp(screen)
            }
            17 -> {
                val screen = fragment as CydeLinScreen
                if (screen.isSelectionMode()) screen.clearSelection() else UiUtils.navigateUp(screen)
            }
            // navigateUp takes the bare fragment, so these kinds need no cast.
            3, 11, 12 -> UiUtils.navigateUp(fragment)
        }
    }
}
