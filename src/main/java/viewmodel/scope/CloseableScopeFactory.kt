/*
 * Singleton view-model factory. Its create method resolves the requested class through AdsConfig
 * and builds the instance with AppPrefs.newViewModel.
 */
package viewmodel.scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import config.AdsConfig
import lifecycle.extras.MutableCreationExtras

object CloseableScopeFactory : ViewModelProvider.Factory {
    fun create(modelClass: kotlin.reflect.KClass<*>, extras: MutableCreationExtras): ViewModel {
        return android.support.v4.media.session.AppPrefs.newViewModel(AdsConfig.resolveClass(modelClass))
    }
}
