/*
 * Takes a back-stack entry's id string and returns a non-null store.
 */
package navigation

import androidx.lifecycle.ViewModelStore

/**
 * Gives the view-model store of a back-stack entry, by the entry's id.
 */
interface NavStateProvider {
    fun getViewModelStore(backStackEntryId: String): ViewModelStore
}
