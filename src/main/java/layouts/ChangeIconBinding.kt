/*
 * Holds the confirm dialog's views, passed in ready-made, and exposes three of them again under
 * the names their reader expects.
 */
package layouts

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Views of the change-icon confirm dialog (change_icon_dialog): the current icon and name, the
 * chosen icon (ivPreview) and name (txtDescription), Cancel (btnBack) and Change (btnApply).
 */
class ChangeIconBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnBack: MaterialButton,
    @JvmField val btnApply: MaterialButton,
    @JvmField val changeIconImage: ImageView,
    @JvmField val changeIconTitle: TextView,
    @JvmField val ivPreview: ImageView,
    @JvmField val txtDescription: TextView,
    @JvmField val txtTitle: TextView,
) {
    /** ApplyIconChangeAction reads these views under these names. */
    @JvmField val message: TextView = txtTitle
    /**
     * This holds the same instance as btnApply, so a listener set through either name lands on one
     * button.
     */
    @JvmField val changeButton: MaterialButton = btnApply
    /**
     * Likewise, this is the same view as btnBack.
     */
    @JvmField val cancelButton: MaterialButton = btnBack
}
