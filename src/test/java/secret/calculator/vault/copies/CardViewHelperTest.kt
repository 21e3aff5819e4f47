/*
 * Builds CardViewHelper around a MaterialCardView that uses the Material light theme and an
 * attribute set holding a 12px cardCornerRadius. It then checks the shape model the helper
 * derives, the edge offsets for cut and rounded corners, the checked icon's alpha, and the content
 * padding the helper writes back to the card. Each test makes a fresh card and helper, so no state
 * carries between them.
 */
package secret.calculator.vault.copies

import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.card.CardViewHelper

/** ui.card.CardViewHelper: the card's corner radius goes to every corner; the compat padding matches CardView's own. */
@RunWith(RobolectricTestRunner::class)
class CardViewHelperTest {
    private fun card() = MaterialCardView(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
    )

    /**
     * The radius is given in pixels, so the expected 12f below needs no density conversion.
     */
    private fun attrs() = Robolectric.buildAttributeSet().addAttribute(androidx.cardview.R.attr.cardCornerRadius, "12px").build()

    @Test
    fun cornerRadiusGoesToEveryCorner() {
        val helper = CardViewHelper(card(), attrs())
        val model = helper.shapeAppearanceModel
        // Each corner size is read against an empty RectF; an absolute size ignores the bounds, so
        // every corner must equal the 12px attribute.
        listOf(model.topLeftCornerSize, model.topRightCornerSize, model.bottomRightCornerSize, model.bottomLeftCornerSize)
            .forEach { assertEquals(12f, it.getCornerSize(android.graphics.RectF()), 0f) }
        // The background drawable must carry the same model, so the card draws the shape the
        // helper computed.
        assertEquals(model, helper.shapeBackground.shapeAppearanceModel)
        // A cut corner offsets by half its size, 16 to 8. A rounded corner offsets by size times
        // (1 - cos 45°), 16 × 0.2929 ≈ 4.686.
        assertEquals(8f, CardViewHelper.edgeOffset(CutCornerTreatment(), 16f), 0f)
        assertEquals(4.686f, CardViewHelper.edgeOffset(RoundedCornerTreatment(), 16f), 0.001f)
    }

    @Test
    fun checkedIconShowsOnlyWhenChecked() {
        val helper = CardViewHelper(card(), attrs())
        helper.setCheckedIcon(ColorDrawable(android.graphics.Color.RED))
        // Setting the icon alone leaves it invisible at alpha 0 until the card is marked checked.
        assertEquals(0, helper.checkedIcon.alpha)
        // Right after setupButtons(true, false) the icon is at full alpha and the progress is
        // already 1, so no animation has to be awaited.
        helper.setupButtons(true, false)
        assertEquals(255, helper.checkedIcon.alpha)
        assertEquals(1f, helper.checkedProgress, 0f)
    }

    @Test
    fun compatPaddingMatchesCardView() {
        val card = card()
        card.radius = 12f
        card.maxCardElevation = 4f
        card.useCompatPadding = true
        // The padding is captured before the helper exists, so it is what the card computed on its
        // own from radius 12 and max elevation 4.
        val cardViewPadding = listOf(card.paddingLeft, card.paddingTop)
        CardViewHelper(card, attrs()).updateContentPadding()
        // For CardView's compat padding, horizontal is maxElevation + (1 - cos45) × radius = 4 +
        // 3.51, rounded up to 8. Vertical uses 1.5 × maxElevation, giving 6 + 3.51, rounded up to
        // 10.
        assertEquals(listOf(8, 10), cardViewPadding)
        // updateContentPadding must leave exactly the values the plain card computed.
        assertEquals(cardViewPadding, listOf(card.paddingLeft, card.paddingTop))
    }
}
