/*
 * Runs one dialog button chosen by kind; any kind other than 2 does nothing.
 */
package listeners

import android.app.Dialog

/**
 * A dialog button's action; kind 2 (Cancel of the calculator's secret-code dialog) closes the
 * dialog.
 */
class DialogButtonAction(
    val dialog: Dialog,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> dialog.dismiss()
        }
    }
}
