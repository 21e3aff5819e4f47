/*
 * Receives a pager's scroll state, its selected page and its scroll progress.
 */
package listeners

/** Told of a pager's scroll state, selected page and scrolling. */
interface StateListener {
    fun onStateChanged(state: Int)
    fun onSelected(position: Int)
    fun onScrolled(position: Int, positionOffset: Float)
}
