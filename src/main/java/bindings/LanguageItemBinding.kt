package bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of one language row (language_item).
 */
class LanguageItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val flagImage: ImageView,
    @JvmField val checkIcon: ImageView,
    @JvmField val itemBackground: ConstraintLayout,
    @JvmField val languageName: TextView,
)
