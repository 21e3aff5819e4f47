package databinding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Views of the calculator layout (calculator_screen). keyButtonN is the key whose
 * ButtonClickListener kind is N.
 */
class CalculatorBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val adaptiveBannerLayout: FrameLayout,
    @JvmField val resultText: TextView,
    @JvmField val blinkingCursor: View,
    @JvmField val keyButton1: MaterialButton,
    @JvmField val keyButton2: MaterialButton,
    @JvmField val keyButton14: MaterialButton,
    @JvmField val keyButton13: MaterialButton,
    @JvmField val keyButton9: MaterialButton,
    @JvmField val keyButton0: MaterialButton,
    @JvmField val keyButton6: MaterialButton,
    @JvmField val keyButton5: MaterialButton,
    @JvmField val keyButton16: MaterialButton,
    @JvmField val keyButton15: MaterialButton,
    @JvmField val keyButton10: MaterialButton,
    @JvmField val keyButton12: MaterialButton,
    @JvmField val keyButton18: MaterialButton,
    @JvmField val keyButton17: MaterialButton,
    @JvmField val keyButton19: MaterialButton,
    @JvmField val keyButton8: MaterialButton,
    @JvmField val keyButton7: MaterialButton,
    @JvmField val keyButton4: MaterialButton,
    @JvmField val keyButton3: MaterialButton,
    @JvmField val keyButton11: MaterialButton,
    @JvmField val expressionInput: EditText,
    @JvmField val loadingAdView: TextView,
) {
    /** MultiTextWatcher reads the blinking cursor under this name. */
    @JvmField val cursorView: View = blinkingCursor
}
