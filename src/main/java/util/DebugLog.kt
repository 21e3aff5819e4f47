package util

import app.logging.AppLogger

/** Debug log line of the home screen, through the app's logger. */
fun logDebug(message: Any?) = AppLogger.logDebug(null, message)
