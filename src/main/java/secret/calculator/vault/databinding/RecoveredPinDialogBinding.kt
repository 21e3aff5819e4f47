/*
 * Inflates the recovered PIN layout and holds its root, PIN text and done button. pinView and
 * confirmButton are the same objects as pinText and doneButton, so callers can use either name.
 */
package secret.calculator.vault.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import secret.calculator.vault.R

/**
 * The dialog that shows the saved PIN (layout dialog_recovered_pin), after the right security answer
 * (pinText, doneButton) or a recognised fingerprint (LambdaDispatcher 6: pinView, confirmButton).
 */
class RecoveredPinDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val pinText: TextView,
    @JvmField val doneButton: MaterialButton,
) {
    @JvmField val pinView: TextView = pinText
    @JvmField val confirmButton: MaterialButton = doneButton

    companion object {
        /**
         * JvmOverloads gives Java callers the one- and two-argument forms, with parent defaulting
         * to null and attachToParent to false.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): RecoveredPinDialogBinding {
            // Always inflates unattached, using parent only to build layout params, and then adds
            // the view itself when asked. With a null parent, attachToParent does nothing and the
            // root's layout attributes are ignored.
            val view = inflater.inflate(R.layout.dialog_recovered_pin, parent, false)
            if (attachToParent) parent?.addView(view)
            // The cast throws if the layout's root is not a ConstraintLayout. A missing id passes
            // null to a non-null constructor parameter, and Kotlin's parameter check throws.
            return RecoveredPinDialogBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.recovered_pin_text),
                view.findViewById(R.id.recovered_pin_done),
            )
        }
    }
}
