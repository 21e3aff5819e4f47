package layouts

import adlayout.AdContainerBinding
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import d2.ToolbarBinding

/**
 * Views of the change-icon layout (change_icon_screen).
 */
class AudioPlayerBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val adContainer: AdContainerBinding,
    @JvmField val changeButton: MaterialButton,
    @JvmField val iconList: RecyclerView,
    @JvmField val separator: View,
    @JvmField val iconView: ImageView,
    @JvmField val nameView: TextView,
)
