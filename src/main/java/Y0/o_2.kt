package Y0

import D2.j

/** Reports the display to a listener (d) until unregistered. */
interface o_2 {
    fun d(listener: j)
    fun unregister()
}
