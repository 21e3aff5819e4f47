package A

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import d2.ToolbarBinding
import f1.AdContainerBinding

/**
 * Views of the language layout (language_screen): toolbar include, banner include and the list.
 * kind is the merged-binding number the screen passes (23); it changes nothing.
 */
class ChangeIconBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val adContainer: AdContainerBinding,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val kind: Int,
) {
    /** DeferredAction reads the toolbar under this name. */
    @JvmField val content: ToolbarBinding = toolbar
}
