/*
 * Wraps the start of a smooth scroll in a Runnable so it can be posted and run after the current
 * layout pass.
 */
package D0

import androidx.recyclerview.widget.RecyclerView

/**
 * Posted runnable; kind 12 starts a smooth scroll of the layout manager (the language list scrolls
 * to the saved language once it is laid out).
 */
class ScrollRunnable(
    val kind: Int,
    val layoutManager: RecyclerView.LayoutManager,
    val scroller: RecyclerView.SmoothScroller,
) : Runnable {
    override fun run() {
        // Only kind 12 acts; any other kind makes run do nothing.
        when (kind) {
            12 -> layoutManager.startSmoothScroll(scroller)
        }
    }
}
