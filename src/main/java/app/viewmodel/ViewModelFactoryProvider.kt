/*
 * Builds the activity-retained holder around a fresh ExtrasHolder when kind is 1; any other kind
 * throws AssertionError carrying that kind.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.component.RetainedComponentViewModel
import app.retained.ExtrasHolder

/** Factories of the hand-written components; kind 1 makes the activity-retained holder. */
class ViewModelFactoryProvider(val context: Any, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (kind) {
        // The unchecked cast matches only when RetainedComponentViewModel is the class requested.
        1 -> RetainedComponentViewModel(ExtrasHolder()) as T
        else -> throw AssertionError(kind)
    }
}
