package databinding

import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Views of the rate dialog (rate_dialog).
 */
class RateDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnLater: MaterialButton,
    @JvmField val container: FrameLayout,
    @JvmField val ratingBar: RatingBar,
    @JvmField val btnRate: MaterialButton,
)
