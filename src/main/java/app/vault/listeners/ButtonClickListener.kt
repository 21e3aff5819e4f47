/*
 * Routes a calculator button click to CalculatorScreen by the action code fixed at construction. A
 * code can evaluate, delete one character, clear, append a digit or apply an operator. Any code
 * not listed appends a decimal point.
 */
package app.vault.listeners

import android.view.View
import secret.calculator.vault.ui.calculator.CalculatorScreen

class ButtonClickListener(
    private val screen: CalculatorScreen,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> screen.evaluate(true)
            // Deletes the last character and moves the cursor to the end. For example, "12+3"
            // becomes "12+", which still has an operator, so it is re-evaluated. "12" becomes "1",
            // so the result is blanked and resultPending cleared. Empty input is ignored.
            1 -> {
                val text = screen.binding.expressionInput.text.toString()
                if (text.isNotEmpty()) {
                    screen.binding.expressionInput.setText(text.dropLast(1))
                    screen.binding.expressionInput.setSelection(screen.binding.expressionInput.text.length)
                    if (CalculatorScreen.containsOperator(screen.binding.expressionInput.text.toString())) screen.evaluate(false) else {
                        screen.binding.resultText.text = ""
                        screen.resultPending = false
                    }
                }
            }
            2 -> screen.clearInput()
            // The codes do not follow digit order: 3 to 10 append 2 to 9, 11 appends 0, 12 appends
            // 1 and 13 appends "00".
            3 -> screen.appendToExpression("2")
            4 -> screen.appendToExpression("3")
            5 -> screen.appendToExpression("4")
            6 -> screen.appendToExpression("5")
            7 -> screen.appendToExpression("6")
            8 -> screen.appendToExpression("7")
            9 -> screen.appendToExpression("8")
            10 -> screen.appendToExpression("9")
            11 -> screen.appendToExpression("0")
            12 -> screen.appendToExpression("1")
            13 -> screen.appendToExpression("00")
            14 -> screen.handleOperator("÷")
            15 -> screen.handleOperator("×")
            16 -> screen.handleOperator("-")
            17 -> screen.handleOperator("+")
            18 -> screen.handleOperator("%")
            else -> screen.appendToExpression(".")
        }
    }
}
