/*
 * Keeps the insets and edge-to-edge flag fixed at construction, plus a window that only bindWindow
 * can set or clear with null.
 */
package s3

import android.view.Window
import androidx.core.view.WindowInsetsCompat

/** The bottom sheet's edge-to-edge callback: the insets it was made with and its window. */
class EdgeToEdgeCallback(val edgeToEdge: Boolean, val insets: WindowInsetsCompat) {
    var window: Window? = null
        private set

    /** Binds the callback to the dialog's window. */
    fun bindWindow(window: Window?) {
        this.window = window
    }
}
