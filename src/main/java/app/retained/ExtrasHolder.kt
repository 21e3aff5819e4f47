/*
 * A mutable slot for creation extras that starts as null; readers get null until something assigns
 * it.
 */
package app.retained

import androidx.lifecycle.viewmodel.CreationExtras

/** Keeps the activity's creation extras across configuration changes (Hilt's SavedStateHandleHolder). */
class ExtrasHolder {
    var extras: CreationExtras? = null
}
