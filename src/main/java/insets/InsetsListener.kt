package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a screen's root view by the system bars, for the edge-to-edge activities: MainActivity
 * (kind 7), ClearDataActivity (kind 3) and FeedBackScreen (kind 4) all do the same.
 */
class InsetsListener(val target: Any?, val kind: Int) : OnApplyWindowInsetsListener {

    constructor(kind: Int) : this(null, kind)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }
}
