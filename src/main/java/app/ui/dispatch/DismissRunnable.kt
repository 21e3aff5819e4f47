/*
 * Closes the dialog if one was given, then navigates the target fragment up; a target that is not
 * a Fragment makes the cast throw.
 */
package app.ui.dispatch

import android.app.Dialog
import androidx.fragment.app.Fragment
import com.bumptech.glide.UiUtils

/**
 * Posted close of the image preview (kind 21): dismiss the dialog, then navigate back, as
 * DismissPreviewSuspend does.
 */
class DismissRunnable(private val kind: Int, private val dialog: Dialog?, private val target: Any) : Runnable {

    override fun run() {
        dialog?.dismiss()
        UiUtils.navigateUp(target as Fragment)
    }
}
