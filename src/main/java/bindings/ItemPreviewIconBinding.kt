package bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of one icon of the change-icon grid (icon_item).
 */
class ItemPreviewIconBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val icon: ImageFilterView,
    @JvmField val title: TextView,
    @JvmField val check: ImageView,
)
