/*
 * Fragment for setting, answering or deleting the recovery security question, with the mode chosen
 * from its arguments bundle. onCreateView finds every required view and builds the binding.
 * onViewCreated then reads calculatorPin, forResetPassword and fromSettingScreen and shows or
 * hides views for one of three modes: reset mode (the stored question is shown for answering),
 * settings mode (the stored question and answer are shown with a delete button) or the default
 * setup mode. It also wires click, focus and text handlers through SecurityQuestionAction,
 * FocusChangeListener and MultiTextWatcher. onResume registers a back callback that onPause
 * disables and removes, and showRecoveryDialog builds a full-screen dialog, kept in dialog, which
 * onPause dismisses.
 */
package secret.calculator.vault.ui.password_recovery

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.media.session.AppPrefs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.ScreenBackCallback
import androidx.fragment.app.Fragment
import androidx.work.DialogHelper
import app.recovery.SecurityQuestionAction
import app.vault.listeners.MultiTextWatcher
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import screens.SecurityQuestionScreenBinding
import app.analytics.AnalyticsLogger
import focus.FocusChangeListener
import adapters.QuestionAdapter
import config.navOptionsOf
import secret.calculator.vault.R

class SecurityQuestionScreen : Fragment() {
    /**
     * Filled in onCreateView. onViewCreated and the handlers rely on that order, because reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SecurityQuestionScreenBinding

    /**
     * Set from the arguments in onViewCreated. If both flags are true, the reset branch wins
     * because it is checked first.
     */
    var isForResetPassword = false
    var isFromSettingScreen = false

    var dialog: Dialog? = null
    var isInputValid: Boolean = false

    val inputConfig = navOptionsOf(false, false, R.id.securityQuestionScreen, true, false, -1, -1, -1, -1)

    var calculatorPin = ""

    /**
     * Empty until onViewCreated fills it with five localized questions, and it stays empty if no
     * activity is attached at that point.
     */
    private var questions = listOf<String>()

    /**
     * A new instance is created on each onResume. onPause checks isInitialized so that a pause
     * before any resume does not throw.
     */
    private lateinit var backButton: ScreenBackCallback

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val root = layoutInflater.inflate(R.layout.dialog_security_question_new, null, false)

        val toolbar = root.findViewById<ConstraintLayout>(R.id.toolbar) ?: throw missingView(root, R.id.toolbar)

        val questionText = root.findViewById<TextView>(R.id.question_text) ?: throw missingView(root, R.id.question_text)

        val answerInput = root.findViewById<EditText>(R.id.answer_input) ?: throw missingView(root, R.id.answer_input)

        val questionDropdown = root.findViewById<AutoCompleteTextView>(R.id.question_dropdown)
            ?: throw missingView(root, R.id.question_dropdown)

        val dropdownContainer = root.findViewById<FrameLayout>(R.id.dropdown_container)
            ?: throw missingView(root, R.id.dropdown_container)

        val answerLabel = root.findViewById<TextView>(R.id.answer_label) ?: throw missingView(root, R.id.answer_label)

        val answerTitle = root.findViewById<TextView>(R.id.answer_title) ?: throw missingView(root, R.id.answer_title)

        val questionTitle = root.findViewById<TextView>(R.id.question_title) ?: throw missingView(root, R.id.question_title)

        val secondaryLayout = root.findViewById<ConstraintLayout>(R.id.secondary_layout)
            ?: throw missingView(root, R.id.secondary_layout)

        val descTitle = root.findViewById<TextView>(R.id.desc_title) ?: throw missingView(root, R.id.desc_title)

        val infoIcon = root.findViewById<ImageView>(R.id.info_icon) ?: throw missingView(root, R.id.info_icon)

        val btnContinue = root.findViewById<MaterialButton>(R.id.btn_continue) ?: throw missingView(root, R.id.btn_continue)

        val inputLoading = root.findViewById<ProgressBar>(R.id.input_loading) ?: throw missingView(root, R.id.input_loading)

        val inputView = root.findViewById<TextInputLayout>(R.id.input_view) ?: throw missingView(root, R.id.input_view)

        val titleText = root.findViewById<TextView>(R.id.title_text) ?: throw missingView(root, R.id.title_text)

        val questionLayout = root.findViewById<ConstraintLayout>(R.id.question_layout)
            ?: throw missingView(root, R.id.question_layout)

        val nextButton = root.findViewById<TextView>(R.id.next_button) ?: throw missingView(root, R.id.next_button)

        val divider = root.findViewById<View>(R.id.question_divider) ?: throw missingView(root, R.id.question_divider)

        val descTop = root.findViewById<TextView>(R.id.desc_top) ?: throw missingView(root, R.id.desc_top)

        val descBottom = root.findViewById<TextView>(R.id.desc_bottom) ?: throw missingView(root, R.id.desc_bottom)

        val adminText = root.findViewById<TextView>(R.id.admin_text) ?: throw missingView(root, R.id.admin_text)

        val layout = root as ConstraintLayout
        binding = SecurityQuestionScreenBinding(
            layout,
            toolbar,
            questionText,
            answerInput,
            questionDropdown,
            dropdownContainer,
            answerLabel,
            questionTitle,
            secondaryLayout,
            infoIcon,
            btnContinue,
            inputLoading,
            inputView,
            titleText,
            nextButton,
            divider,
            descTop,
            descBottom,
            adminText
        )

        return layout
    }

    override fun onPause() {
        dialog?.dismiss()
        if (::backButton.isInitialized) {
            backButton.isEnabled = false
            // Disabling and then removing the callback stops this screen from handling back
            // presses while it is paused. The next onResume registers a fresh callback.
            backButton.remove()
        }
        // super.onPause runs last, after the dialog and the callback have been cleared.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        backButton = ScreenBackCallback(this, 9)
        // Tied to viewLifecycleOwner, so the dispatcher also drops the callback when the view is
        // destroyed. onResume follows onViewCreated, so the view owner already exists here.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButton)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Log screen creation event
        AnalyticsLogger.logEvent("security_question", "screen_created")

        // If the argument is missing, getString yields null and toString turns it into the text
        // "null", not an empty string.
        calculatorPin = arguments?.getString("calculatorPin").toString()

        // A missing bundle and a missing key both give false, through the default value and the
        // elvis fallback.
        isForResetPassword = arguments?.getBoolean("forResetPassword", false) ?: false

        isFromSettingScreen = arguments?.getBoolean("fromSettingScreen", false) ?: false

        // Example: forResetPassword = true hides the input field and shows the stored question
        // with a continue button. fromSettingScreen = true shows the stored question and answer
        // with a delete button. With neither flag set, only the secondary layout is hidden.
        if (isForResetPassword) {
            UiUtils.hide(binding.nextButton)
            UiUtils.hide(binding.divider)
            UiUtils.show(binding.toolbar)
            UiUtils.hide(binding.inputView)
            UiUtils.show(binding.questionText)
            // The default "null" stands in for a missing preference, so the question view then
            // shows that literal text.
            val securityQuestion = AppPrefs.prefs.getString("RECOVERY_QUESTION", "null").toString()
            binding.questionText.setText(securityQuestion)
            UiUtils.hide(binding.descBottom)
            binding.titleText.text = getString(R.string.enter_answer)
            UiUtils.hide(binding.descTop)
            UiUtils.hide(binding.infoIcon)
            binding.btnContinue.text = getString(R.string.continue_text)
            UiUtils.hide(binding.secondaryLayout)
        } else if (isFromSettingScreen) {
            val securityQuestion = AppPrefs.prefs.getString("RECOVERY_QUESTION", "null").toString()
            binding.questionTitle.setText(securityQuestion)
            // The stored answer is shown as plain text in the settings mode, beside the question.
            val securityAnswer = AppPrefs.prefs.getString("RECOVERY_ANSWER", "null").toString()
            binding.answerLabel.setText(securityAnswer)
            UiUtils.hide(binding.nextButton)
            UiUtils.hide(binding.divider)
            UiUtils.show(binding.toolbar)
            UiUtils.hide(binding.descBottom)
            binding.titleText.text = getString(R.string.delete_recovery_questions_n)
            binding.btnContinue.text = getString(R.string.delete_text)
            UiUtils.makeInvisible(binding.descTop)
            UiUtils.makeInvisible(binding.infoIcon)
            UiUtils.show(binding.secondaryLayout)
        } else {
            UiUtils.hide(binding.secondaryLayout)
        }

        // Each SecurityQuestionAction carries an index (0 for next, 2 for the dropdown container,
        // 3 for continue), which lets one class serve several views.
        UiUtils.onClick(binding.nextButton, SecurityQuestionAction(this, 0))

        UiUtils.onClick(binding.dropdownContainer, SecurityQuestionAction(this, 2))

        // Runs only while the fragment is attached to an activity, which QuestionAdapter receives
        // as its context. Without an activity, the dropdown gets no adapter and questions stays
        // empty.
        activity?.let {
            questions = listOf(
                getString(R.string.question1),
                getString(R.string.question2),
                getString(R.string.question3),
                getString(R.string.question4),
                getString(R.string.question5)
            )

            val adapter = QuestionAdapter(it, questions)
            binding.questionDropdown.setAdapter(adapter)
        }

        binding.questionDropdown.onFocusChangeListener = FocusChangeListener(this, 2)


        binding.answerInput.addTextChangedListener(MultiTextWatcher(this, 2))


        // Gives the dropdown popup a plain white background.
        val colorDrawable = ColorDrawable(Color.WHITE)
        binding.questionDropdown.setDropDownBackgroundDrawable(colorDrawable)

        UiUtils.onClick(binding.btnContinue, SecurityQuestionAction(this, 3))
    }

    /**
     * Skipping leads to the same dialog as recovery, with no other steps.
     */
    fun showSkipDialog() = showRecoveryDialog()

    /**
     * Each call inflates a fresh layout and stores a new Dialog in dialog, replacing the previous
     * reference.
     */
    fun showRecoveryDialog() {

        val root = layoutInflater.inflate(R.layout.dialog_pi_failed_new, null, false)

        val cancelBtn = root.findViewById<MaterialButton>(R.id.cancel_btn) ?: throw missingView(root, R.id.cancel_btn)

        val confirmBtn = root.findViewById<MaterialButton>(R.id.confirm_btn) ?: throw missingView(root, R.id.confirm_btn)

        val warning1 = root.findViewById<TextView>(R.id.warning_1) ?: throw missingView(root, R.id.warning_1)

        val warning2 = root.findViewById<TextView>(R.id.warning_2) ?: throw missingView(root, R.id.warning_2)

        val warning3 = root.findViewById<TextView>(R.id.warning_3) ?: throw missingView(root, R.id.warning_3)

        val warning4 = root.findViewById<TextView>(R.id.warning_4) ?: throw missingView(root, R.id.warning_4)

        val divider = root.findViewById<View>(R.id.divider) ?: throw missingView(root, R.id.divider)

        val content = root.findViewById<TextView>(R.id.desc_top) ?: throw missingView(root, R.id.desc_top)

        val content2 = root.findViewById<TextView>(R.id.desc_bottom) ?: throw missingView(root, R.id.desc_bottom)

        val layout = root as ConstraintLayout

        // Uses the FullScreenDialog style, and the dialog can be closed with back or an outside
        // touch because setCancelable is true.
        dialog = Dialog(requireContext(), R.style.FullScreenDialog).apply {
            setContentView(layout)
        }
        dialog?.setCancelable(true)
        dialog?.window?.let { DialogHelper.setWindowBackground(0, it) }

        // The dialog is shown only while the fragment is visible and attached. A call outside that
        // state builds it and wires its buttons without showing it.
        if (isVisible && !isDetached) {
            dialog?.show()
        }

        // Confirm uses index 4 and cancel uses index 5, so both buttons go through
        // SecurityQuestionAction like the screen's own views.
        UiUtils.onClick(confirmBtn, SecurityQuestionAction(this, 4))

        UiUtils.onClick(cancelBtn, SecurityQuestionAction(this, 5))
    }

    // Error raised when a required view is absent from the inflated layout
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
