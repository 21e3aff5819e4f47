/*
 * Lets a layout compare each child's start and end edges against the parent's start and end.
 */
package recycler

import android.view.View

/** The bounds a layout checks its children against: the parent's and each child's. */
interface ChildBoundsCallback {
    fun getChildAt(position: Int): View
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildStart(view: View): Int
    fun getChildEnd(view: View?): Int
}
