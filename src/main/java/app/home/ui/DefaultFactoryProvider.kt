/*
 * Invoking this returns the owner's default ViewModel provider factory, or the home screen's own
 * factory when the owner does not supply one.
 */
package app.home.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import secret.calculator.vault.ui.home.HomeScreen

// DEFAULT VIEW MODEL PROVIDER FACTORY PROVIDER
class DefaultFactoryProvider(val screen: HomeScreen, val owner: Lazy<ViewModelStoreOwner>, val variant: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        // Both branches are identical, so variant never changes the result; owner.value is read on
        // each call, which creates the Lazy owner on the first.
        return when (variant) {
            0 -> {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: screen.defaultViewModelProviderFactory
            }
            else -> {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: screen.defaultViewModelProviderFactory
            }
        }
    }
}
