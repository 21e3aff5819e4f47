/*
 * Trimming is delegated to Lottie's Utils. The PathMeasure is held per thread and created lazily
 * on the first get, so threads never share one.
 */
package y1

import android.graphics.Path
import android.graphics.PathMeasure

/** Path helpers of the animation code. */
object PathUtils {
    /** The measure the trim step uses. */
    @JvmField
    val pathMeasure: ThreadLocal<PathMeasure> = ThreadLocal.withInitial { PathMeasure() }

    /** Trims [path] to the part from [start] to [end], shifted by [offset] (all 0..1). */
    @JvmStatic
    fun applyTrimPathIfNeeded(path: Path, start: Float, end: Float, offset: Float) {
        com.airbnb.lottie.utils.Utils.applyTrimPathIfNeeded(path, start, end, offset)
    }
}
