package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen

/**
 * Watches PIN field number index of the PIN setup screen: a digit typed moves the focus to the
 * next field, a digit deleted moves it back to the previous one.
 */
class PinTextWatcher(
    val index: Int,
    val screen: CalculatorPinSetupScreen,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val fields = screen.pinFields
        if (!s.isNullOrEmpty()) {
            if (index + 1 < fields.size) fields[index + 1].requestFocus()
        } else if (index > 0) {
            fields[index - 1].requestFocus()
        }
    }
}
