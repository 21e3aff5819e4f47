/*
 * Fragment that shows the fingerprint recovery screen: it inflates its layout, checks that the
 * toolbar, close icon and both description views exist, and wraps the root, toolbar binding and
 * close icon in a RateDialogBinding. onCreateView must run before onViewCreated, because the
 * lateinit binding it fills is read there to set the toolbar title and attach FingerprintAction
 * handlers, index 0 to the back layout and index 1 to the close icon. Any dialog held in the
 * dialog field is dismissed when the fragment pauses.
 */
package secret.calculator.vault.ui.password_recovery

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.recovery.FingerprintAction
import com.bumptech.glide.UiUtils
import d2.ToolbarBinding
import dialogs.RateDialogBinding
import secret.calculator.vault.R

class FingerPrintRecoveryScreen : Fragment() {

    /**
     * Nothing in this class assigns it, and because it is nullable, onPause dismisses only a
     * dialog that has been stored here.
     */
    var dialog: Dialog? = null

    private lateinit var binding: RateDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = layoutInflater.inflate(R.layout.dialog_fingerprint_recovery, null, false)

        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // without a required id fails at inflation instead of leaving a null view in the binding.
        val toolbar = root.findViewById<View>(R.id.toolbar) ?: throw missingView(root, R.id.toolbar)
        val toolbarBinding = ToolbarBinding.bind(toolbar)

        val closeIcon = root.findViewById<ImageView>(R.id.close_icon) ?: throw missingView(root, R.id.close_icon)

        val descTop = root.findViewById<TextView>(R.id.desc_top) ?: throw missingView(root, R.id.desc_top)

        val descBottom = root.findViewById<TextView>(R.id.desc_bottom) ?: throw missingView(root, R.id.desc_bottom)

        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val layout = root as ConstraintLayout
        binding = RateDialogBinding(
            layout,
            toolbarBinding,
            closeIcon,
            17
        )

        return layout
    }

    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ((binding.toolbar as ToolbarBinding).titleText as TextView).text = getString(R.string.fingerprint_recovery)

        // Both handlers reach the toolbar views through casts on binding.toolbar, so the binding
        // must hold a ToolbarBinding, as onCreateView builds it.
        UiUtils.onClick((binding.toolbar as ToolbarBinding).backLayout as FrameLayout, FingerprintAction(this, 0))

        UiUtils.onClick(binding.closeIcon as ImageView, FingerprintAction(this, 1))
    }

    // Error raised when a required view is absent from the inflated layout
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
