package n

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Views of the feedback layout (feedback): header (the toolbar include) with its close area and
 * title, the form's content layout, Submit and the text field.
 */
class AudioPlayerBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val headerLayout: ConstraintLayout,
    @JvmField val actionFrame: FrameLayout,
    @JvmField val dividerView: View,
    @JvmField val contentLayout: ConstraintLayout,
    @JvmField val titleText: TextView,
    @JvmField val actionButton: MaterialButton,
    @JvmField val editText: EditText,
)
