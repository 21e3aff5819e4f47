package R1

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Views of the clear-data layout (clear_data): Cancel (firstButton) and Clear data
 * (secondButton). kind is the merged-binding number the activity passes (14); it changes nothing.
 */
class RateDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val firstButton: MaterialButton,
    @JvmField val secondButton: MaterialButton,
    @JvmField val kind: Int,
)
