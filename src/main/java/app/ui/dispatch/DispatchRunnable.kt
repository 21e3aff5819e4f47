/*
 * Tears down a preview in a fixed order on the thread that runs it; a null dialog is skipped, a
 * missing nav controller skips only the navigation step, and a target that is not a DialogFragment
 * throws.
 */
package app.ui.dispatch

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.UiUtils

/**
 * Posted close of a preview dialog, picked by [kind]: 20 the audio preview, 22 the video preview.
 * Both dismiss the dialog, navigate back, then dismiss the preview, as AudioDismissJob and
 * VideoDismissJob do.
 */
class DispatchRunnable(private val kind: Int, private val dialog: Dialog?, private val target: Any) : Runnable {

    override fun run() {
        val preview = target as DialogFragment
        dialog?.dismiss()
        UiUtils.navController(preview)?.navigateUp()
        preview.dismiss()
    }
}
