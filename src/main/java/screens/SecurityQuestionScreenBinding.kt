/*
 * Holds every view of the security question screen, all passed in by the caller, as public final
 * fields. The five extra fields point at the same objects as existing ones: questionInput is
 * questionDropdown, progressBar is inputLoading, warning is adminText, and both saveButton and
 * submitButton are btnContinue. A text, visibility or listener change made through one name is
 * therefore seen through the other.
 */
package screens

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/**
 * The security question screen (layout dialog_security_question_new), built by
 * SecurityQuestionScreen from its lookups. The actions read some views under other names:
 * questionInput (the dropdown), saveButton and submitButton (continue), progressBar (loading) and
 * warning (the red admin text under the answer).
 */
class SecurityQuestionScreenBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val toolbar: ConstraintLayout,
    @JvmField val questionText: TextView,
    @JvmField val answerInput: EditText,
    @JvmField val questionDropdown: AutoCompleteTextView,
    @JvmField val dropdownContainer: FrameLayout,
    @JvmField val answerLabel: TextView,
    @JvmField val questionTitle: TextView,
    @JvmField val secondaryLayout: ConstraintLayout,
    @JvmField val infoIcon: ImageView,
    @JvmField val btnContinue: MaterialButton,
    @JvmField val inputLoading: ProgressBar,
    @JvmField val inputView: TextInputLayout,
    @JvmField val titleText: TextView,
    @JvmField val nextButton: TextView,
    @JvmField val divider: View,
    @JvmField val descTop: TextView,
    @JvmField val descBottom: TextView,
    @JvmField val adminText: TextView,
) {
    @JvmField val questionInput: AutoCompleteTextView = questionDropdown
    /**
     * saveButton and submitButton are the same button. A click listener set through either one
     * replaces any listener set through the other, so only the last one set will run.
     */
    @JvmField val saveButton: MaterialButton = btnContinue
    @JvmField val submitButton: MaterialButton = btnContinue
    @JvmField val progressBar: ProgressBar = inputLoading
    @JvmField val warning: TextView = adminText
}
