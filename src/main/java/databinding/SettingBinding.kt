/*
 * Holds the views of the locked images and videos screens as constructor fields, and adds second
 * names for the three action buttons so that both screens can share this one class. Nothing is
 * looked up here: the screens build the binding themselves and pass each view in.
 */
package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import adlayout.AdContainerBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import widgets.ToolbarBinding

/**
 * Binding of the images (locked_images, 0x7f0d006d) and videos (locked_videos, 0x7f0d006e)
 * screens; the screens bind it view by view. Both read it under their own names: each group
 * below is one view (the three buttons are delete 0x7f0a00ca, share 0x7f0a00db, unlock
 * 0x7f0a00e0 in that order).
 */
class SettingBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val actionPanel: ConstraintLayout,
    @JvmField val adContainer: AdContainerBinding,
    @JvmField val addButton: FrameLayout,
    @JvmField val deleteButton: MaterialButton,
    @JvmField val shareView: MaterialButton,
    @JvmField val unlockView: MaterialButton,
    @JvmField val mediaRecyclerView: RecyclerView,
    @JvmField val emptyView: LinearLayout,
    @JvmField val shimmerForList: ShimmerFrameLayout,
    @JvmField val shimmerRecyclerView: RecyclerView,
    @JvmField val toolbar: ToolbarBinding,
) {
    /**
     * btnDelete and unlockButton are both the first button passed in, deleteButton. The screen
     * that uses either name acts on that same view.
     */
    @JvmField val btnDelete: MaterialButton = deleteButton
    @JvmField val unlockButton: MaterialButton = deleteButton
    /**
     * btnShare and moveOutButton are both the second button passed in, shareView.
     */
    @JvmField val btnShare: MaterialButton = shareView
    @JvmField val moveOutButton: MaterialButton = shareView
    /**
     * btnUnlock and shareButton are both the third button passed in, unlockView.
     */
    @JvmField val btnUnlock: MaterialButton = unlockView
    @JvmField val shareButton: MaterialButton = unlockView
}
