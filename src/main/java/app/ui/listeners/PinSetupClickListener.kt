/*
 * Handles the confirm, backspace and clear buttons of the PIN setup screen, with kind choosing the
 * button. Confirm works in two passes tied together by screen.inputEnabled. The first complete
 * entry is saved in pinBuffer and the fields are wiped for re-entry, and the second is compared
 * with pinBuffer. On a match the PIN is either stored in preferences with a pop back
 * (fromSettings) or passed on to the vault setup screen. A mismatch only shows a toast.
 */
package app.ui.listeners

import android.view.View
import android.widget.Toast
import android.support.v4.media.session.AppPrefs
import androidx.core.os.bundleOf
import app.analytics.AnalyticsLogger
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen

class PinSetupClickListener(val kind: Int, val screen: CalculatorPinSetupScreen) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            // Confirm button: first entry stores the PIN, second entry must match it
            0 -> {
                // Taps before the screen reports itself initialized are ignored.
                if (!screen.isInitialized) return
                if (screen.inputEnabled) {
                    AnalyticsLogger.logEvent("pin_setup", "pin_confirmation")
                    val fields = screen.pinFields
                    // A single blank field means the PIN is incomplete, so the tap does nothing.
                    for (f in fields) if (f.text.isBlank()) return
                    // Fields are joined in order, so fields holding 1, 2, 3, 4 give "1234".
                    screen.pinBuffer = fields.joinToString("") { it.text.toString() }
                    for (f in fields) f.text.clear()
                    // Turning inputEnabled off sends the next confirm tap to the comparison
                    // branch.
                    screen.inputEnabled = false
                    val binding = screen.binding
                    UiUtils.setText(binding.titleText, screen.getString(R.string.confirm_password))
                    UiUtils.setText(binding.subtitleText, screen.getString(R.string.confirm_your_device_password))
                    UiUtils.show(binding.firstStepView)
                } else {
                    val fields = screen.pinFields
                    for (f in fields) if (f.text.isBlank()) return
                    val entered = fields.joinToString("") { it.text.toString() }
                    // On a mismatch neither pinBuffer nor the fields are reset, so the user stays
                    // in the confirm pass and can correct the entry.
                    if (entered == screen.pinBuffer) {
                        val args = bundleOf(Pair("calculatorPin", screen.pinBuffer))
                        // If the UiUtils.isCurrentDestination check fails, a matching PIN does nothing.
                        if (UiUtils.isCurrentDestination(screen, R.id.calculatorSetupCompleteScreen)) {
                            if (screen.fromSettings) {
                                AnalyticsLogger.logEvent("pin_setup", "pin_updated_from_setting")
                                // The entered PIN is saved under LOGIN_CALCULATOR_PIN. apply()
                                // commits asynchronously, so the toast and navigateUp do not wait
                                // for the write.
                                AppPrefs.prefs.edit().putString("LOGIN_CALCULATOR_PIN", screen.pinBuffer).apply()
                                Toast.makeText(screen.requireContext(), screen.getString(R.string.password_successfully_updated), Toast.LENGTH_SHORT).show()
                                UiUtils.navigateUp(screen)
                            } else {
                                AnalyticsLogger.logEvent("pin_setup", "pin_created_first_time")
                                UiUtils.navigate(screen, R.id.vaultSetupScreen, args, screen.styleConfig)
                            }
                        }
                    } else {
                        Toast.makeText(screen.requireContext(), "Password does not matched", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Backspace keypad button
            1 -> {
                val fields = screen.pinFields
                // Scans from the last field backwards and removes the final character of the first
                // non-empty one. For example, [1, 2, blank, blank] becomes [1, blank, blank,
                // blank], and all-blank fields leave nothing to delete.
                for (i in (fields.size - 1) downTo 0) {
                    val editText = fields[i]
                    val text = editText.text
                    if (text.length > 0) {
                        editText.setText(text.delete(text.length - 1, text.length))
                        break
                    }
                }
            }

            // Clear button
            else -> {
                // Only the fields are cleared. pinBuffer and inputEnabled keep their values, so
                // clearing during confirmation stays in the confirm pass.
                for (f in screen.pinFields) f.text.clear()
            }
        }
    }
}
