/*
 * Opens the dropdown list of the field it is attached to whenever that field gains focus. Losing
 * focus does nothing.
 */
package focus

import android.view.View
import android.widget.AutoCompleteTextView

/**
 * Focus listener of the security question dropdown (SecurityQuestionScreen, kind 2): focusing the
 * field opens its list of questions.
 */
class FocusChangeListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The view must be an AutoCompleteTextView, or the cast throws.
        if (hasFocus) (view as AutoCompleteTextView).showDropDown()
    }
}
