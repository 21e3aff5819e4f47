/*
 * Warnings go to Android's log under the LOTTIE tag; debug writes nothing.
 */
package y1

import android.util.Log

/** Lottie's logger. */
object LottieLog {
    /** The debug step whose message was dropped: nothing to write. */
    @JvmStatic
    fun debug() {
    }

    @JvmStatic
    fun warning(message: String) {
        Log.w("LOTTIE", message)
    }
}
