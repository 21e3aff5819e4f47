/*
 * Gives the bounds callback read access to the layout manager's height, top and bottom padding,
 * and children by index.
 */
package recycler

import android.view.View

/** A list's layout manager, as the bounds callback reads it: its height, paddings and children. */
abstract class LayoutManagerBase {
    abstract val height: Int
    abstract fun getPaddingTop(): Int
    abstract fun getPaddingBottom(): Int
    abstract fun getChildAt(index: Int): View
}
