/*
 * Logs at error level under a fixed tag; a null message is logged as the text null.
 */
package utils

import android.util.Log

/** Error-level log line (WriteNoteScreen's trace of the opened note). */
fun showLogE(message: Any?) {
    Log.e("CalculatorVault", message.toString())
}
