/*
 * Serves as one of two kinds of callback. As a window insets listener, it pads the view it is set
 * on by the system bars. As a permission result callback, kinds 5 and 6 each increment their own
 * counter in the app preferences.
 */
package insets

import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import android.support.v4.media.session.AppPrefs

/**
 * Small listeners, told apart by [kind]. 3, 4 and 7 pad a screen's root view by the system bars
 * (ClearDataActivity, FeedBackScreen, MainActivity: edge to edge). 5 and 6 take the home screen's
 * storage and notification permission results and count the request (STORAGE_lAUNCH,
 * NOTI_lAUNCH), which the home screen reads before asking again.
 */
class InsetsListener(val target: Any?, val kind: Int) : OnApplyWindowInsetsListener, ActivityResultCallback<Any?> {

    /**
     * For callbacks that need no target.
     */
    constructor(kind: Int) : this(null, kind)

    /**
     * Does not depend on kind. It pads all four sides and returns the insets unconsumed, so child
     * views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    override fun onActivityResult(result: Any?) {
        // Any other kind ignores the result. Whether the permission was granted is never read.
        val key = when (kind) {
            5 -> "STORAGE_lAUNCH"
            6 -> "NOTI_lAUNCH"
            else -> return
        }
        // Read, add one, write: a stored count of 2 becomes 3. A missing key starts from 0, so the
        // first result stores 1.
        AppPrefs.prefs.edit().putInt(key, AppPrefs.prefs.getInt(key, 0) + 1).apply()
    }
}
