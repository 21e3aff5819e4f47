/*
 * An immutable holder for a subtitle cue's text or bitmap and its layout values, each set once by
 * the constructor. The companion holds one-character Bundle keys for storing these values. Both
 * text and bitmap may be null.
 */
package text

import android.graphics.Bitmap
import android.text.Layout
import app.vault.picker.ParcelResult

/** A cue's text or bitmap with its alignment, line, position, size and colours. */
class CueStyle(
    val text: CharSequence?,
    val textAlignment: Layout.Alignment?,
    val multiRowAlignment: Layout.Alignment?,
    val bitmap: Bitmap?,
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val position: Float,
    val positionAnchor: Int,
    val textSizeType: Int,
    val textSize: Float,
    val size: Float,
    val bitmapHeight: Float,
    val windowColorSet: Boolean,
    val windowColor: Int,
    val verticalType: Int,
    val shearDegrees: Float,
) : ParcelResult {

    companion object {
        /**
         * The keys run "0" through "9" and then "a" through "g", seventeen in all, the same count
         * as the constructor values. Every key must stay unique, because a Bundle keeps only one
         * value per key and a repeated key would overwrite another value.
         */
        const val KEY_TEXT = "0"
        const val KEY_TEXT_ALIGNMENT = "1"
        const val KEY_MULTI_ROW_ALIGNMENT = "2"
        const val KEY_BITMAP = "3"
        const val KEY_LINE = "4"
        const val KEY_LINE_TYPE = "5"
        const val KEY_POSITION = "6"
        const val KEY_POSITION_ANCHOR = "7"
        const val KEY_SIZE = "8"
        const val KEY_TEXT_SIZE = "9"
        const val KEY_TEXT_SIZE_TYPE = "a"
        const val KEY_VERTICAL_POSITION = "b"
        const val KEY_SHADOW_RADIUS = "c"
        const val KEY_BACKGROUND_COLOR = "d"
        const val KEY_WINDOW_COLOR_SET = "e"
        const val KEY_EDGE_OUTLINE_COLOR = "f"
        const val KEY_WINDOW_COLOR = "g"
    }
}
