/*
 * Gives a nullable context and the arguments, and as a SavedStateRegistryOwner it also offers
 * saved state.
 */
package r0

import android.content.Context
import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner

/** A back-stack entry as its view-model factory reads it: its context and arguments. */
abstract class NavEntry : SavedStateRegistryOwner {
    abstract val context: Context?
    abstract fun arguments(): Bundle?
}
