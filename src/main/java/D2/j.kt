package D2

import android.view.Display

/** Told of the default display (f). */
interface j {
    fun f(display: Display?)
}
