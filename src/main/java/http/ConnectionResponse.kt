package http

import java.net.HttpURLConnection

/**
 * An open HTTP connection whose response is read by the caller.
 */
class ConnectionResponse(val connection: HttpURLConnection)
