package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of a vault grid cell: the image cell (image_item: thumbnail, frame, icon) or the video
 * cell (video_item: frame, thumbnail, duration). The views a cell lacks are null.
 */
class GridItemBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val checkIcon: View,
    @JvmField val frame: FrameLayout,
    @JvmField val imageThumb: View?,
    @JvmField val icon: View?,
    @JvmField val videoThumb: View?,
    @JvmField val durationText: View?
) : ViewBinding {

    /** The image cell. */
    constructor(root: ConstraintLayout, checkIcon: ImageView, imageThumb: ImageFilterView, frame: FrameLayout, icon: ImageView) :
        this(root, checkIcon, frame, imageThumb, icon, null, null)

    /** The video cell. */
    constructor(root: ConstraintLayout, checkIcon: ImageView, frame: FrameLayout, videoThumb: ImageFilterView, durationText: TextView) :
        this(root, checkIcon, frame, null, null, videoThumb, durationText)

    override fun getRoot(): View = root
}
