/*
 * Runs one of two PIN-setup screen actions chosen by mode. Mode 0 navigates up. Any other mode
 * restarts PIN creation: it clears every PIN field, re-enables input, hides the reset button,
 * restores the create-PIN title and subtitle, and empties pinBuffer. Every path returns Unit.
 */
package app.ui.listeners

import app.functions.NoArgAction
import com.bumptech.glide.UiUtils
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen

class PinSetupResetAction(
    private val mode: Int,
    private val screen: CalculatorPinSetupScreen,
    ) : NoArgAction {

    override fun invoke(): Any {
        when (mode) {
            // Mode 0 only delegates to UiUtils.navigateUp.
            0 -> UiUtils.navigateUp(screen)
            else -> screen.apply {
            pinFields.forEach {
                it.text.clear()
            }
            inputEnabled = true
            binding.apply {
                UiUtils.hide(resetButton)
                UiUtils.setText(titleText, getString(R.string.create_pin))
                UiUtils.setText(subtitleText, getString(R.string.create_calc_pin))
            }
            pinBuffer = ""
        }
        }
        return Unit
    }
}
