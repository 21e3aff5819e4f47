/*
 * Builds this activity's screen by inflating a layout by hand and confirming that five child views
 * exist before it wraps the root and two buttons in a RateDialogBinding. Before each lookup its id
 * goes into missingId, so a view that is not found drops out of the nested ifs to one throw that
 * names it. On success the method returns early. Insets handling and click handlers are attached
 * only after setContentView, because R.id.main is found in the content just set.
 */
package secret.calculator.vault.ui.clear_data

import R1.RateDialogBinding

import androidx.core.view.ViewCompat

import androidx.viewbinding.ViewBindings as ViewFinder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import insets.InsetsListener

import androidx.activity.enableEdgeToEdge

import androidx.appcompat.app.AppCompatActivity

import i5.ClearDataAction

import secret.calculator.vault.R

class ClearDataActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    //region Variables
    lateinit var binding: RateDialogBinding
    //endregion

    //region On Create
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated with no parent and attachToRoot false, so the root gets no layout params until
        // setContentView adds it.
        val view = layoutInflater.inflate(2131558428, null, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = 2131362029
        val firstButton = ViewFinder.findChildViewById(view, 2131362029) as MaterialButton?
        if (firstButton != null) {
            missingId = 2131362051
            val secondButton = ViewFinder.findChildViewById(view, 2131362051) as MaterialButton?
            if (secondButton != null) {
                // This cast is not null-checked, so a root that is not a ConstraintLayout throws
                // ClassCastException instead of the missing-view exception.
                val root = view as ConstraintLayout
                missingId = 2131362352
                // This lookup and the two TextView lookups below only test that the view exists;
                // none of the three is stored in the binding.
                if (ViewFinder.findChildViewById(view, 2131362352) as ConstraintLayout? != null) {
                    missingId = 2131362635
                    if (ViewFinder.findChildViewById(view, 2131362635) as TextView? != null) {
                        missingId = 2131362684
                        if (ViewFinder.findChildViewById(view, 2131362684) as TextView? != null) {
                            binding = RateDialogBinding(root, firstButton, secondButton, 14)
                            setContentView(root)

                            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main), InsetsListener(3))

                            // The two handlers use the same action type and differ only in the
                            // second argument: 0 for secondButton and 1 for firstButton.
                            UiUtils.onClick(binding.secondButton, ClearDataAction(this, 0))
                            UiUtils.onClick(binding.firstButton, ClearDataAction(this, 1))
                            return
                        }
                    }
                }
            }
        }
        // getResourceName turns the id recorded last into its resource name for the message, and
        // it throws its own exception if the id is not a resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    //endregion
}
