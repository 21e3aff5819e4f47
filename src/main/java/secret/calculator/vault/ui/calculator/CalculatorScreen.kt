/*
 * Runs a calculator screen whose expression field doubles as a PIN entry. handleOperator and
 * appendToExpression edit the expression text, and evaluate either computes it with exp4j or, for
 * input without operators, compares it with fixed codes and the stored PIN to open a PIN dialog or
 * navigate away. The resultPending and replaceOnInput flags are shared by input and evaluation and
 * decide whether new characters extend, re-evaluate or replace what is shown. onPause saves the
 * expression and result to AppPrefs, and onViewCreated restores them when the screen was opened
 * with fromSplash. A shared banner view is attached through the BannerAdListener callbacks and
 * detached again in onDestroyView.
 */
package secret.calculator.vault.ui.calculator

import ads.BannerAdListener
import ads.FixedBannerManager
import app.ads.AdStateHolder
import androidx.core.os.bundleOf
import app.AppComponents
import app.vault.listeners.ButtonClickListener
import listeners.DialogButtonAction
import app.vault.listeners.MultiTextWatcher
import listeners.PinDialogAction
import app.logging.AppLogger
import app.ui.dispatch.TextCallback
import android.app.Dialog
import android.os.Bundle
import android.support.v4.media.session.AppPrefs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.ScreenBackCallback
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import databinding.CalculatorBinding
import net.objecthunter.exp4j.ExpressionBuilder
import config.navOptionsOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import secret.calculator.vault.R
import java.util.regex.Pattern
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * Implements BannerAdListener so that a banner finishing loading, or failing, after the view
 * exists still updates this screen's ad area.
 */
class CalculatorScreen : Fragment(), BannerAdListener {

    lateinit var binding: CalculatorBinding

    /**
     * While true, every appended character re-runs evaluate(false) for a live preview, and
     * replaceOnInput cannot clear the field; only an '=' evaluation and clearInput set it back to
     * false.
     */
    var resultPending = false
    /**
     * Set after an '=' evaluation so that the next appended character starts a new expression: a
     * result of 6 followed by '4' gives 4, not 64.
     */
    var replaceOnInput = false
    var dialog: BottomSheetDialog? = null
    var backPressedCallback: ScreenBackCallback? = null
    /**
     * Read from the fragment arguments; it decides whether saved text is restored and which
     * navigation action follows a correct PIN.
     */
    var fromSplash: Boolean = false
    /**
     * Holds the string form of the last successful evaluation, written before the '=' branch
     * copies it into the expression field.
     */
    var lastResult = ""

    /**
     * Built once and passed to every navigate call in evaluate.
     */
    val navOptions = navOptionsOf(
        false,
        false,
        2131362027,
        true,
        false,
        -1,
        -1,
        -1,
        -1
    )


    /**
     * Fades the cursor placeholder from opaque to invisible in 300 ms and back, forever, until
     * onDestroyView clears it.
     */
    val blinkAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        duration = 300
        repeatMode = android.view.animation.Animation.REVERSE
        repeatCount = android.view.animation.Animation.INFINITE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.blinkingCursor.clearAnimation()
        UiUtils.hide(binding.blinkingCursor)
        clearInput()

        // A View can have only one parent, so the shared banner must leave this layout before
        // showAd can place it in the layout of a later view.
        FixedBannerManager.adView?.let { adView ->
            (adView.parent as? ViewGroup)?.removeView(adView)
        }
    }

    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
        val expression = binding.expressionInput.text.toString()
        // The unlock PIN itself is never kept as the saved expression
        if (expression != AppPrefs.prefs.getString("LOGIN_CALCULATOR_PIN", "null").toString()) {
            AppPrefs.saveExpression(binding.expressionInput.text.toString())
        }
        // The result text is saved unconditionally, even when the expression was not saved.
        AppPrefs.saveResult(binding.resultText.text.toString())
        // Disables and removes the callback added in onResume, so only one back handler from this
        // screen is registered at a time.
        backPressedCallback?.let {
            it.isEnabled = false
            it.remove()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new callback is created on every resume because onPause removes the previous one.
        val bc = ScreenBackCallback(this, 1)
        backPressedCallback = bc
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, bc)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with no parent; the fragment container attaches the returned root later.
        val view = inflater.inflate(2131558499, null, false)

        // Fails on the first required view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup casts to the expected widget type and calls missingView on null, so the
        // first absent id aborts view creation.
        val adaptiveBannerLayout = ViewFinder.findChildViewById(view, 2131361921) as FrameLayout? ?: missingView(2131361921)
        val resultText = ViewFinder.findChildViewById(view, 2131361941) as TextView? ?: missingView(2131361941)
        val blinkingCursor = ViewFinder.findChildViewById(view, 2131361977) as View? ?: missingView(2131361977)
        val keyButton1 = ViewFinder.findChildViewById(view, 2131361992) as MaterialButton? ?: missingView(2131361992)
        val keyButton2 = ViewFinder.findChildViewById(view, 2131361993) as MaterialButton? ?: missingView(2131361993)
        val keyButton14 = ViewFinder.findChildViewById(view, 2131361995) as MaterialButton? ?: missingView(2131361995)
        val keyButton13 = ViewFinder.findChildViewById(view, 2131361996) as MaterialButton? ?: missingView(2131361996)
        val keyButton9 = ViewFinder.findChildViewById(view, 2131361997) as MaterialButton? ?: missingView(2131361997)
        val keyButton0 = ViewFinder.findChildViewById(view, 2131361998) as MaterialButton? ?: missingView(2131361998)
        val keyButton6 = ViewFinder.findChildViewById(view, 2131361999) as MaterialButton? ?: missingView(2131361999)
        val keyButton5 = ViewFinder.findChildViewById(view, 2131362000) as MaterialButton? ?: missingView(2131362000)
        val keyButton16 = ViewFinder.findChildViewById(view, 2131362003) as MaterialButton? ?: missingView(2131362003)
        val keyButton15 = ViewFinder.findChildViewById(view, 2131362004) as MaterialButton? ?: missingView(2131362004)
        val keyButton10 = ViewFinder.findChildViewById(view, 2131362005) as MaterialButton? ?: missingView(2131362005)
        val keyButton12 = ViewFinder.findChildViewById(view, 2131362006) as MaterialButton? ?: missingView(2131362006)
        val keyButton18 = ViewFinder.findChildViewById(view, 2131362007) as MaterialButton? ?: missingView(2131362007)
        val keyButton17 = ViewFinder.findChildViewById(view, 2131362008) as MaterialButton? ?: missingView(2131362008)
        val keyButton19 = ViewFinder.findChildViewById(view, 2131361990) as MaterialButton? ?: missingView(2131361990)
        val keyButton8 = ViewFinder.findChildViewById(view, 2131362010) as MaterialButton? ?: missingView(2131362010)
        val keyButton7 = ViewFinder.findChildViewById(view, 2131362012) as MaterialButton? ?: missingView(2131362012)
        val keyButton4 = ViewFinder.findChildViewById(view, 2131362014) as MaterialButton? ?: missingView(2131362014)
        val keyButton3 = ViewFinder.findChildViewById(view, 2131362015) as MaterialButton? ?: missingView(2131362015)
        val keyButton11 = ViewFinder.findChildViewById(view, 2131362017) as MaterialButton? ?: missingView(2131362017)
        // These three views are only checked for presence and are not kept in the binding.
        if (ViewFinder.findChildViewById(view, 2131362023) as EditText? == null) missingView(2131362023)
        val expressionInput = ViewFinder.findChildViewById(view, 2131362024) as EditText? ?: missingView(2131362024)
        if (ViewFinder.findChildViewById(view, 2131362025) as Guideline? == null) missingView(2131362025)
        if (ViewFinder.findChildViewById(view, 2131362314) as ConstraintLayout? == null) missingView(2131362314)
        val loadingAdView = ViewFinder.findChildViewById(view, 2131362337) as TextView? ?: missingView(2131362337)

        // The root must be a ConstraintLayout; any other root type throws here.
        val root = view as ConstraintLayout
        binding = CalculatorBinding(
            root,
            adaptiveBannerLayout, resultText, blinkingCursor,
            keyButton1, keyButton2, keyButton14, keyButton13, keyButton9,
            keyButton0, keyButton6, keyButton5, keyButton16, keyButton15,
            keyButton10, keyButton12, keyButton18, keyButton17, keyButton19,
            keyButton8, keyButton7, keyButton4, keyButton3, keyButton11,
            expressionInput, loadingAdView
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this instance as the current fragment in the app-wide component holder.
        AppComponents.instance().fragment = this
        activity?.window?.setBackgroundDrawableResource(2131100458)

        // Missing arguments or a missing key both fall back to false.
        fromSplash = arguments?.getBoolean("fromSplash") ?: false

        // Three banner states: still loading waits for onBannerAdLoaded, loaded shows the ad now,
        // and anything else hides the container.
        if (FixedBannerManager.isLoading) {
            AppLogger.logInfo(this, "FixedBanner fragment  isBannerAdLoading state")
        } else if (FixedBannerManager.isLoaded) {
            AppLogger.logInfo(this, "FixedBanner fragment  isBannerAdLoaded already")
            UiUtils.hide(binding.loadingAdView)
            FixedBannerManager.showAd(binding.adaptiveBannerLayout)
        } else {
            UiUtils.hide(binding.adaptiveBannerLayout)
            AppLogger.logInfo(this, "FixedBanner fragment  failed already ")
        }

        // Each key gets a listener with its own index; the index is what distinguishes the keys.
        binding.keyButton12.setOnClickListener(ButtonClickListener(this, 12))
        binding.keyButton3.setOnClickListener(ButtonClickListener(this, 3))
        binding.keyButton4.setOnClickListener(ButtonClickListener(this, 4))
        binding.keyButton5.setOnClickListener(ButtonClickListener(this, 5))
        binding.keyButton6.setOnClickListener(ButtonClickListener(this, 6))
        binding.keyButton7.setOnClickListener(ButtonClickListener(this, 7))
        binding.keyButton8.setOnClickListener(ButtonClickListener(this, 8))
        binding.keyButton9.setOnClickListener(ButtonClickListener(this, 9))
        binding.keyButton10.setOnClickListener(ButtonClickListener(this, 10))
        binding.keyButton11.setOnClickListener(ButtonClickListener(this, 11))
        binding.keyButton13.setOnClickListener(ButtonClickListener(this, 13))
        binding.keyButton14.setOnClickListener(ButtonClickListener(this, 14))
        binding.keyButton15.setOnClickListener(ButtonClickListener(this, 15))
        binding.keyButton16.setOnClickListener(ButtonClickListener(this, 16))
        binding.keyButton17.setOnClickListener(ButtonClickListener(this, 17))
        binding.keyButton18.setOnClickListener(ButtonClickListener(this, 18))
        binding.keyButton19.setOnClickListener(ButtonClickListener(this, 19))
        binding.keyButton0.setOnClickListener(ButtonClickListener(this, 0))
        binding.keyButton1.setOnClickListener(ButtonClickListener(this, 1))
        binding.keyButton2.setOnClickListener(ButtonClickListener(this, 2))

        binding.expressionInput.addTextChangedListener(MultiTextWatcher(this, 0))



        // Only a launch with fromSplash restores the saved expression and result; other launches
        // start empty.
        if (fromSplash) {
            val expression = AppPrefs.prefs.getString("EXPRESSION", "")
            binding.expressionInput.setText(expression.toString())
            val result = AppPrefs.prefs.getString("RESULT", "")
            binding.resultText.setText(result.toString())


            // Puts the caret after the restored text so that new input appends to it.
            binding.expressionInput.apply {
                setSelection(text.length)
            }
        }

        AppLogger.logDebug(this,"calculatorScreencursor debug1 "+binding.expressionInput.text)
        // The blinking placeholder is started only for an empty field; onDestroyView stops it and
        // hides it again.
        if (binding.expressionInput.text.toString() == ""){
            AppLogger.logDebug(this,"calculatorScreencursor debug3")
            UiUtils.show(binding.blinkingCursor)
            binding.blinkingCursor.startAnimation(blinkAnimation)
        }


    }

    /**
     * Builds the PIN dialog from its own layout, passing transferPin on to the OK action, and
     * shows it only while the fragment is visible and attached. The click actions are attached
     * after the show call, so they are in place before any tap can be handled.
     */
    fun showPinDialog(transferPin: Boolean) {
        val view: View = layoutInflater.inflate(2131558470, null, false)

        // Fails on the first required view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnOk = ViewFinder.findChildViewById(view, R.id.btnOk) as MaterialButton? ?: missingView(R.id.btnOk)
        val btnCancel = ViewFinder.findChildViewById(view, R.id.btnCancel) as MaterialButton? ?: missingView(R.id.btnCancel)
        if (ViewFinder.findChildViewById(view, R.id.oldPin_txt) as ImageView? == null) missingView(R.id.oldPin_txt)
        if (ViewFinder.findChildViewById(view, R.id.title_txt) as TextView? == null) missingView(R.id.title_txt)
        if (ViewFinder.findChildViewById(view, R.id.info_txt) as TextView? == null) missingView(R.id.info_txt)
        val layout = view as ConstraintLayout
        val pinDialog = Dialog(requireContext(), 2132083859)
        val window = androidx.work.DialogHelper.setContent(pinDialog, layout, true)
        window?.let {
            androidx.work.DialogHelper.setWindowBackground(
                0,
                it
            )
        }
        if (isVisible && !isDetached) {
            pinDialog.show()
        }
        UiUtils.onClick(btnCancel, DialogButtonAction(pinDialog, 2))
        UiUtils.onClick(btnOk, PinDialogAction(pinDialog, transferPin, this))
    }

    /**
     * Empty input ignores operators. A trailing operator is replaced, so "5+" then "-" gives "5-".
     * The same operator is ignored, so "5+" then "+" stays "5+". After '%', a different operator
     * is appended, so "5%" then "+" gives "5%+", while a second '%' is ignored.
     */
    fun handleOperator(value: String) {

        val expression = binding.expressionInput.text.toString()
        if (expression.isNotEmpty()) {
            AppLogger.logDebug(this, "I AM HERE VALUE = " + value)
            if (endsWithOperator(expression)) {
                AppLogger.logDebug(this, "I AM HERE 1")

                if (expression.last().toString() == value || expression.last()
                        .toString() == "%"
                ) {
                    if (expression.last().toString() == "%" && value != "%") {
                        AppLogger.logDebug(this, "I AM HERE 3")
                        binding.expressionInput.append(value)
                    }
                } else {
                    AppLogger.logDebug(this, "I AM HERE 2")
                    // Swaps the trailing operator for the new one instead of stacking two
                    // operators.
                    val newExpr = expression.dropLast(1) + value
                    binding.expressionInput.setText(newExpr)
                }

            } else {
                AppLogger.logDebug(this, "I AM HERE 4")
                binding.expressionInput.append(value)
            }

            // A percent sign triggers an immediate preview, because the expression can be
            // evaluated as soon as it ends in '%'.
            if (value == "%")
                evaluate(false)
        }
    }

    /**
     * A pending replaceOnInput clears the field before the character is added, unless
     * resultPending is set. A '.' directly after another '.' is dropped: "5." then "." stays "5.",
     * but "5.2" then "." gives "5.2.".
     */
    fun appendToExpression(value: String) {
        if (replaceOnInput && !resultPending) {
            binding.expressionInput.text.clear()
            replaceOnInput = false
        }

        val expr = binding.expressionInput.text.toString()
        if (value == "." && expr.isNotEmpty() && expr.last().toString() == value) {
            AppLogger.logDebug(this, "handleOperators2")
            // The last character is already a decimal point
            return
        }

        binding.expressionInput.append(value)
        // With resultPending set, each character refreshes the preview in resultText through
        // evaluate(false).
        if (resultPending) {
            AppLogger.logDebug(this, "handleOperators3")
            evaluate(false)
        } else {
            AppLogger.logDebug(this, "handleOperators4")
        }
    }

    /**
     * Rewrites percentages in two passes, and the order matters. Binary operations whose right
     * operand is a percentage go first, so that the plain percent pass cannot consume their '%'.
     * The replacement text comes from TextCallback.
     */
    fun convertPercentToFraction(expression: String): String {
        AppLogger.logDebug(this, "convertToFraction $expression")

        var result = expression

        // Handle a binary operation whose right operand is a percentage (e.g., 50+10%)
        val percentOperandRegex = "(\\d+)\\s*([+\\-*/])\\s*(\\d+(\\.\\d+)?)%"
        // For "50+10%", the groups are 50, '+' and 10, plus an optional fraction group for inputs
        // such as 10.5%.
        result = result.replace(Regex(percentOperandRegex), TextCallback(7))

        // Convert remaining percentages
        val percentRegex = "(\\d+(\\.\\d+)?)%"
        // Any percentage left after the first pass, such as "20%" standing alone or before another
        // operator, is rewritten here.
        result = result.replace(Regex(percentRegex), TextCallback(8))

        AppLogger.logDebug(this, "convertToFraction result $result")
        return result
    }


    /**
     * Normalises the display operators, trims or converts a trailing operator, and evaluates with
     * exp4j. byEqual decides whether the result replaces the expression or is only previewed in
     * resultText.
     */
    fun evaluate(byEqual: Boolean) {
        val expression = binding.expressionInput.text.toString()
        AppLogger.logDebug(this, "handleOperators expressionBEFORE $expression")
        // exp4j does not understand '÷' and '×', so they become '/' and '*' first: "7÷2" becomes
        // "7/2".
        var expr = expression.replace("÷", "/").replace("×", "*")
        AppLogger.logDebug(this, "handleOperators expression $expr")

        // Input with no operator is not calculated. With '=', two fixed codes open showPinDialog
        // with false or true, and a four-character entry is compared with the stored PIN.
        if (containsOperator(expr)) {

            if (endsWithOperator(expr)) {

                // A trailing '%' is kept and converted; any other trailing operator is dropped, so
                // "5+" evaluates as "5".
                if (expr.last() == '%') {
                    expr = convertPercentToFraction(expr)
                } else
                    expr = expr.dropLast(1)

            }

            // Catches a percentage followed by an operator inside the expression, such as "50%+3",
            // which the trailing check does not cover.
            val pattern = Pattern.compile("\\d+%\\s*[*/+-]")
            if (pattern.matcher(expr).find()) {
                expr = convertPercentToFraction(expr)
            }
            AppLogger.logDebug(this, "handleOperators expressionFINAL $expr")
            try {
                AppLogger.logDebug(this, "calculationResult " + expr)
                // A '.' or '/' keeps the double result ("7/2" gives "3.5"); otherwise the result
                // is shown as a whole number ("2*3" gives "6", not "6.0").
                val result = if (expr.contains(".") || expr.contains("/")) {
                    ExpressionBuilder(expr).build().evaluate().toString()
                } else {
                    ExpressionBuilder(expr).build().evaluate().toLong().toString()
                }
                lastResult = result

                // '=' moves the result into the expression, clears the preview and arms
                // replaceOnInput so that the next digit starts fresh.
                if (byEqual) {
                    binding.resultText.setText("")
                    binding.expressionInput.setText(lastResult)
                    resultPending = false
                    replaceOnInput = true
                } else binding.resultText.setText(result)
            } catch (e: Exception) {
                // Any parse or evaluation exception shows "Error" and leaves the expression and
                // both flags unchanged.
                binding.resultText.setText("Error")
            }
        }

        else if (expr == "778899" && byEqual) showPinDialog(false)
        else if (expr == "74123698" && byEqual) showPinDialog(true)
        else if (expr.length == 4) {
            // A missing stored PIN falls back to the string "null".
            val pin = AppPrefs.prefs.getString("LOGIN_CALCULATOR_PIN", "null")
                .toString()
            // Unlocking needs an exact match, the '=' key, and this screen as the current nav
            // destination, which keeps a repeated press from navigating twice.
            if (expr == pin && byEqual && UiUtils.isCurrentDestination(
                    this@CalculatorScreen,
                    R.id.calculatorScreen
                )
            ) {
                // Clears the saved expression and result so the PIN is not restored the next time
                // the calculator opens.
                AppPrefs.saveResult("")
                AppPrefs.saveExpression("")

                // A nonzero destinationId means a destination is already recorded: its back stack
                // entry is popped inclusively and then opened again.
                if (AdStateHolder.destinationId != 0) {
                    AppLogger.logDebug(this, "launching_calculator_ COMES TO LAUNCH FROM HERE 1 ")
                    UiUtils.navController(this)?.popBackStack(AdStateHolder.destinationId, true)
                    UiUtils.navigate(
                        this,
                        AdStateHolder.destinationId,
                        null,
                        navOptions
                    )
                } else {
                    AppLogger.logDebug(this, "launching_calculator_ COMES TO LAUNCH FROM HERE 2")
                    // Without a recorded destination, the navigation action depends on whether
                    // this screen was reached with fromSplash.
                    if (fromSplash)
                        UiUtils.navigate(
                            this,
                            R.id.action_splashScreen_to_calculatorScreen,
                            bundleOf(Pair("fromCalculator", true)),
                            navOptions
                        )
                    else
                        UiUtils.navigate(
                            this,
                            R.id.action_calculatorScreen_to_calculatorScreen3,
                            null,
                            navOptions
                        )
                }
            }
        }


    }

    /**
     * Resets the text and resultPending but not replaceOnInput, so a pending replacement still
     * applies after clearing.
     */
    fun clearInput() {
        binding.expressionInput.text.clear()
        binding.resultText.setText("")
        resultPending = false
    }

    /**
     * Mirrors the loaded branch of onViewCreated for a banner that finishes after the view was
     * created.
     */
    override fun onBannerAdLoaded() {
        AppLogger.logInfo(this, "FixedBanner fragment  onBannerAdLoaded")
        UiUtils.hide(binding.loadingAdView)
        FixedBannerManager.showAd(binding.adaptiveBannerLayout)
    }

    /**
     * Mirrors the failed branch of onViewCreated: the whole container is hidden.
     */
    override fun onBannerAdFailed() {
        UiUtils.hide(binding.adaptiveBannerLayout)
        AppLogger.logInfo(this, "FixedBanner fragment  onBannerAdFailedToLoad")
    }

    companion object {
        /**
         * Checks anywhere in the string, so a leading minus counts: "-5" is evaluated as
         * arithmetic, not compared as a PIN.
         */
        fun containsOperator(expr: String): Boolean {
            val operators = listOf("+", "-", "*", "÷", "^", "%", "/", "×")
            return operators.any { expr.contains(it) }
        }

        /**
         * Looks only at the last character; the check on empty input prevents last() from throwing
         * on an empty string.
         */
        fun endsWithOperator(expr: String): Boolean {
            val operators = setOf("+", "-", "*", "÷", "^", "%", "/", "×")
            return expr.isNotEmpty() && operators.contains(expr.last().toString())
        }
    }
}
