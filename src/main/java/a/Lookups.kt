/*
 * Thin static wrappers: a view-binding child search, and a view-model lookup in which
 * ViewModelProvider returns the model already held by the store or builds one through its
 * no-argument constructor, so each store yields one instance.
 */
package a

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * View lookup used by the home dialogs: findChildViewById(root, id) finds a child view by id, or null.
 */
object Lookups {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /** The navigation store model kept in [store] (one per store; ComponentFactory's host setup). */
    @JvmStatic
    fun navStoreModel(store: androidx.lifecycle.ViewModelStore): r0.NavStoreModel =
        androidx.lifecycle.ViewModelProvider(store, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())[r0.NavStoreModel::class.java]
}
