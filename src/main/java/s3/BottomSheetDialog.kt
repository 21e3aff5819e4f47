package s3

import android.app.Dialog
import android.content.Context

/**
 * A bottom sheet dialog as its insets listener sees it: its edge-to-edge callback (A), its
 * behavior's callbacks (t.W) and whether it is edge to edge (w).
 */
open class BottomSheetDialog(context: Context) : Dialog(context) {
    @JvmField
    var A: e_2? = null

    @JvmField
    val t: Behavior = Behavior()

    @JvmField
    var w: Boolean = false

    class Behavior {
        @JvmField
        val W: ArrayList<Any?> = ArrayList()
    }
}
