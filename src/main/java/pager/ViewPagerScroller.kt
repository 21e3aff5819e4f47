/*
 * Slows pager page changes by forcing a 600 ms duration, with decelerating easing, into every
 * scroll this scroller starts.
 */
package pager

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * The onboarding pager's scroller: page changes slide more slowly than ViewPager's default.
 */
class ViewPagerScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

    /**
     * The requested duration is ignored.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, DURATION)
    }

    /**
     * Without this override, the four-argument call would use Scroller's default duration.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, DURATION)
    }

    companion object {
        const val DURATION = 600
    }
}
