/*
 * Reads the lazy owner on each call and returns either its ViewModel store or its default creation
 * extras.
 */
package app.home.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// VIEW MODEL STORE AND CREATION EXTRAS PROVIDER
class ViewModelOwnerProvider(val owner: Lazy<ViewModelStoreOwner>, val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Variants 0 and 2 give the store. Any other value gives the extras, or
        // CreationExtras.Empty when the owner has no defaults.
        return when (variant) {
            0 -> owner.value.viewModelStore
            1 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            2 -> owner.value.viewModelStore
            else -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
