/*
 * Holds one store per entry id and clears them all when the model itself is cleared.
 */
package r0

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

/** Keeps the view-model store of each back-stack entry, by entry id, for one controller. */
class NavStoreModel : ViewModel() {
    /**
     * Keyed by the entry id string.
     */
    val viewModelStores = HashMap<String, ViewModelStore>()

    override fun onCleared() {
        for (store in viewModelStores.values) {
            store.clear()
        }
        viewModelStores.clear()
    }
}
