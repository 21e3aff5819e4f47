/*
 * Stateless static helpers; append puts the number after the text, so append(3, "Count: ") gives
 * "Count: 3".
 */
package androidx.work

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/**
 * The app's dialog-window helpers and one string helper, which the shipped build moved into
 * this library package under short names.
 */
object DialogHelper {

    /** Puts [view] into [dialog], sets whether it can be cancelled, and returns its window. */
    @JvmStatic
    fun setContent(dialog: Dialog, view: View, cancelable: Boolean): Window? {
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        // The window is nullable; callers must handle null before passing it to
        // setWindowBackground.
        return dialog.window
    }

    /** Gives [window] a plain background of [color] (0: transparent, so the layout's own shape shows). */
    @JvmStatic
    fun setWindowBackground(color: Int, window: Window) {
        // A fresh drawable on every call, so no two windows share one background instance.
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    /** [message] followed by [value]. */
    @JvmStatic
    fun append(value: Int, message: String): String = message + value
}
