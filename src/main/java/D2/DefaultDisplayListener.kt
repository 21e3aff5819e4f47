/*
 * Callback that receives the default display, which may be null.
 */
package D2

import android.view.Display

/** Told of the default display. */
interface DefaultDisplayListener {
    fun onDefaultDisplay(display: Display?)
}
