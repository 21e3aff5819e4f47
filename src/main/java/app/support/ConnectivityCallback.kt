/*
 * Writes a debug log line, tagged with the activity's class name, whenever the platform reports a
 * network becoming available or being lost; which network it was is not logged.
 */
package app.support

import android.net.ConnectivityManager
import android.net.Network
import app.logging.AppLogger
import secret.calculator.vault.MainActivity

/** Kind 1: the main activity's network callback, registered by StartupTask; it reports network changes to the log. */
class ConnectivityCallback(val host: MainActivity, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        AppLogger.log(host, "network available")
    }

    override fun onLost(network: Network) {
        AppLogger.log(host, "network lost")
    }
}
