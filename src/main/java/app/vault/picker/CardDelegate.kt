package app.vault.picker

import android.graphics.drawable.Drawable
import android.view.View

/**
 * What a card's implementation reads and sets on its card: the [background] drawable, the
 * [cardView] itself and the shadow padding around the content.
 */
interface CardDelegate {
    val background: Drawable?
    val cardView: View
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int)
}
