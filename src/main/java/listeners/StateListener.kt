package listeners

/** Told of a pager's scroll state, selected page and scrolling. */
interface StateListener {
    fun onStateChanged(flags: Int)
    fun onSelected(state: Int)
    fun onScrolled(direction: Int, parent: Float)
}
