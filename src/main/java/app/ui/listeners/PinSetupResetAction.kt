package app.ui.listeners

import app.functions.NoArgAction
import com.bumptech.glide.c_2
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen

class PinSetupResetAction(
    private val mode: Int,
    private val screen: CalculatorPinSetupScreen,
    ) : NoArgAction {

    override fun invoke(): Any {
        when (mode) {
            // Mode 0 only delegates to c_2.w.
            0 -> c_2.w(screen)
            else -> screen.apply {
            pinFields.forEach {
                it.text.clear()
            }
            inputEnabled = true
            binding.apply {
                c_2.x(resetButton)
                c_2.V(titleText, getString(R.string.create_pin))
                c_2.V(subtitleText, getString(R.string.create_calc_pin))
            }
            pinBuffer = ""
        }
        }
        return Unit
    }
}
