package cardview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A card's rounded-rectangle background: [radius] rounds its corners and [padding] (the card's
 * maximum elevation) is kept inside its bounds when compat padding is on.
 */
class RoundRectDrawable(var radius: Float) : Drawable() {
    var padding: Float = 0f
    var useCompatPadding: Boolean = false
    var preventCornerOverlap: Boolean = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val boundsF = RectF()
    private val boundsI = Rect()

    /** Recomputes the drawn rectangle from [bounds] (or the current bounds), less the padding. */
    fun updateBounds(bounds: Rect?) {
        val b = bounds ?: getBounds()
        boundsF.set(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom.toFloat())
        boundsI.set(b)
        if (useCompatPadding) {
            val vertical = CardPadding.calculateVerticalPadding(padding, radius, preventCornerOverlap)
            val horizontal = CardPadding.calculateHorizontalPadding(padding, radius, preventCornerOverlap)
            boundsI.inset(Math.ceil(horizontal.toDouble()).toInt(), Math.ceil(vertical.toDouble()).toInt())
            boundsF.set(boundsI)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
