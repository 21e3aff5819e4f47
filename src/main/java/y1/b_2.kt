package y1

import android.util.Log

/** Lottie's logger. */
object b_2 {
    /** The debug step whose message was dropped: nothing to write. */
    @JvmStatic
    fun a() {
    }

    @JvmStatic
    fun b(message: String) {
        Log.w("LOTTIE", message)
    }
}
