package a

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * View lookup used by the home dialogs: s(root, id) finds a child view by id, or null.
 */
object a_2 {
    @JvmStatic
    fun s(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
