/*
 * Adds a per-row rectangle for decoration insets to the margin layout params each list row
 * carries.
 */
package recycler

import android.graphics.Rect
import android.view.ViewGroup

/** A list row's layout params: margins plus the insets its item decorations add. */
open class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    val decorInsets = Rect()
}
