/*
 * Register one listener, later unregister; unregister takes no listener argument.
 */
package Y0

import D2.DefaultDisplayListener

/** Reports the display to a listener until unregistered. */
interface DisplayReporter {
    fun register(listener: DefaultDisplayListener)
    fun unregister()
}
