package databinding

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import d2.ToolbarBinding

/**
 * Binding of the image preview layout (R.layout.image_preview, ImagePreview). ImagePreview looks
 * the children up itself and builds this with its constructor.
 */
class ImagePreviewBinding(
    val root: ConstraintLayout,
    val toolbar: ToolbarBinding,
    val deleteButton: MaterialButton,
    val restoreButton: MaterialButton,
    val shareButton: MaterialButton,
    val imageView: ImageView,
    val progressBar: ProgressBar
)
