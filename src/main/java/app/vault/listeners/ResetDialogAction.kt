/*
 * Handles the two reset choices offered in the calculator screen's dialog, picked by mode, and
 * dismisses the dialog in both. Mode 0 goes to biometric unlock when the BIOMETRIC preference is
 * on, and otherwise shows a short toast. Any other mode goes to password recovery. Each path
 * clears the stored result and expression just before navigating.
 */
package app.vault.listeners

import android.support.v4.media.session.AppPrefs
import android.widget.Toast
import kotlin.Pair
import app.functions.NoArgAction
import com.bumptech.glide.UiUtils
import androidx.core.os.bundleOf
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator.CalculatorScreen

class ResetDialogAction(

    private val screen: CalculatorScreen,
    private val mode:Int

) : NoArgAction {

    override fun invoke(): Any {
        when (mode) {

            0 -> {
                screen.dialog?.dismiss()
                val preferences = AppPrefs.prefs
                if (preferences.getBoolean("BIOMETRIC", false)) {
                    // Navigation runs only while the calculator is the current destination, so an
                    // invocation after the screen has already moved away does nothing.
                    if (UiUtils.isCurrentDestination(screen, R.id.calculatorScreen)) {
                        AppPrefs.saveResult("")
                        AppPrefs.saveExpression("")
                        UiUtils.navigate(screen, R.id.action_calculator_to_biometrics, null, null)
                    }
                } else {
                    Toast.makeText(
                        screen.requireContext(),
                        screen.getString(R.string.no_biometric),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                }
            }

            else ->{
                screen.dialog?.dismiss()
                if (UiUtils.isCurrentDestination(screen, R.id.calculatorScreen)) {
                    val preferences = AppPrefs.prefs
                    // Writes the empty RESULT and EXPRESSION values straight to the preferences as
                    // two separate edits, instead of going through the AppPrefs save helpers used
                    // in mode 0.
                    preferences.edit().putString("RESULT", "").apply()
                    preferences.edit().putString("EXPRESSION", "").apply()
                    // The recovery destination receives forResetPassword=true in its arguments
                    // bundle.
                    UiUtils.navigate(
                        screen,
                        R.id.action_calculator_to_password_recovery,
                        bundleOf(*arrayOf(Pair("forResetPassword", true))),
                        null
                    )
                }
            }
        }
        return Unit
    }
}
