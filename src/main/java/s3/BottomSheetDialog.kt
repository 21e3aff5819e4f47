/*
 * This Dialog subclass exposes the state an insets listener reads as plain Java fields: an
 * optional edge-to-edge callback, a behavior holding a mutable callback list, and an edge-to-edge
 * flag that starts false.
 */
package s3

import android.app.Dialog
import android.content.Context

/**
 * A bottom sheet dialog as its insets listener sees it: its edge-to-edge callback, its
 * behavior's callbacks and whether it is edge to edge.
 */
open class BottomSheetDialog(context: Context) : Dialog(context) {
    @JvmField
    var edgeToEdgeCallback: EdgeToEdgeCallback? = null

    @JvmField
    val behavior: Behavior = Behavior()

    @JvmField
    var edgeToEdgeEnabled: Boolean = false

    class Behavior {
        @JvmField
        val callbacks: ArrayList<Any?> = ArrayList()
    }
}
