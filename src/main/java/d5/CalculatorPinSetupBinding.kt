/*
 * Builds the PIN setup screen's view binding. inflate inflates the layout and hands its root to
 * bind. bind first finds the nested toolbar and binds it through ToolbarBinding.bind, then finds
 * the other children in constructor order. Any missing child stops binding with a
 * NullPointerException carrying the resource name of the id that failed. The two alias fields are
 * the start-over view itself, so a visibility change made through any of its three names applies
 * to the same view.
 */
package d5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import d2.ToolbarBinding
import secret.calculator.vault.R

/**
 * Views of the PIN setup layout (calculator_pin_setup). The "start over" view is one view read
 * as extraActionLayout (clicked), firstStepView (shown on the confirm step) and resetButton
 * (hidden again on start over).
 */
class CalculatorPinSetupBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val adaptiveBannerLayout: FrameLayout,
    @JvmField val loadingAdView: TextView,
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
    @JvmField val pinInput1: EditText,
    @JvmField val pinInput2: EditText,
    @JvmField val pinInput3: EditText,
    @JvmField val pinInput4: EditText,
    @JvmField val extraActionLayout: FrameLayout,
    @JvmField val buttonOne: MaterialButton,
    @JvmField val buttonTwo: MaterialButton,
    @JvmField val buttonThree: MaterialButton,
    @JvmField val buttonFour: MaterialButton,
    @JvmField val buttonFive: MaterialButton,
    @JvmField val buttonSix: MaterialButton,
    @JvmField val buttonSeven: MaterialButton,
    @JvmField val buttonEight: MaterialButton,
    @JvmField val buttonNine: MaterialButton,
    @JvmField val buttonZero: MaterialButton,
    @JvmField val buttonDoubleZero: MaterialButton,
    @JvmField val buttonEqual: MaterialButton,
    @JvmField val buttonClear: MaterialButton,
    @JvmField val buttonDelete: MaterialButton,
) {
    @JvmField val firstStepView: FrameLayout = extraActionLayout
    @JvmField val resetButton: FrameLayout = extraActionLayout

    companion object {
        /**
         * Inflates with no parent and without attaching, so the root's XML layout params are not
         * resolved against any parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CalculatorPinSetupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CalculatorPinSetupBinding {
            // attachToRoot is always false here, and attaching is done by hand below, so the
            // returned view is the layout root rather than the parent.
            val view = inflater.inflate(R.layout.calculator_pin_setup, parent, false)
            // If attachToParent is true but parent is null, nothing is added and no error is
            // raised.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): CalculatorPinSetupBinding {
            // id tracks the lookup in progress; the toolbar lookup and every find call set it
            // before searching.
            var id = R.id.toolbar
            run {
                // A missing toolbar include exits run before the toolbar's own children are looked
                // at.
                val toolbarView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
                // ToolbarBinding.bind throws its own NullPointerException when a toolbar child is
                // missing, so that message names the toolbar child, not an id of this layout.
                val toolbar = ToolbarBinding.bind(toolbarView)
                // The local helper writes viewId into the captured id before searching, so a null
                // result leaves id pointing at the missing view.
                fun <T : View> find(viewId: Int): T? {
                    id = viewId
                    return ViewBindings.findChildViewById<T>(view, viewId)
                }
                // Arguments are evaluated left to right, so the first missing view wins, and ?:
                // return@run leaves run without building the binding. Each find call's type is
                // inferred from its constructor parameter; for example, pinInput1 makes find
                // return EditText?.
                return CalculatorPinSetupBinding(
                    view as ConstraintLayout,
                    toolbar,
                    find(R.id.ads_container_layout) ?: return@run,
                    find(R.id.loading_ad_view) ?: return@run,
                    find(R.id.pin_title) ?: return@run,
                    find(R.id.pin_subtitle) ?: return@run,
                    find(R.id.pin_input_1) ?: return@run,
                    find(R.id.pin_input_2) ?: return@run,
                    find(R.id.pin_input_3) ?: return@run,
                    find(R.id.pin_input_4) ?: return@run,
                    find(R.id.start_over_layout) ?: return@run,
                    find(R.id.button_one) ?: return@run,
                    find(R.id.button_two) ?: return@run,
                    find(R.id.button_three) ?: return@run,
                    find(R.id.button_four) ?: return@run,
                    find(R.id.button_five) ?: return@run,
                    find(R.id.button_six) ?: return@run,
                    find(R.id.button_seven) ?: return@run,
                    find(R.id.button_eight) ?: return@run,
                    find(R.id.button_nine) ?: return@run,
                    find(R.id.button_zero) ?: return@run,
                    find(R.id.button_double_zero) ?: return@run,
                    find(R.id.button_equal) ?: return@run,
                    find(R.id.button_clear) ?: return@run,
                    find(R.id.button_delete) ?: return@run,
                )
            }
            // Reached only when a lookup failed. If pin_input_3 is absent, for example, id equals
            // R.id.pin_input_3 and the message names that resource.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
