/*
 * Serves two saved-state providers from one class, chosen by kind: kind 2 casts the target to the
 * controller state type, any other kind to NavHostFragment, and a mismatched target throws
 * ClassCastException.
 */
package app.support

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.SavedStateRegistry
import app.navigation.graphId

/**
 * The saved-state providers the navigation host registers: kind 2 saves its controller's state,
 * kind 3 the host's graph id (none when it is 0).
 */
class SavedStateProviderFactory(val target: Any, val kind: Int) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle = when (kind) {
        2 -> (target as r0.NavControllerState).saveState() ?: Bundle.EMPTY
        else -> {
            val graphId = (target as NavHostFragment).graphId
            // A graph id of 0 saves Bundle.EMPTY, so nothing is restored for it; an id of 7 saves
            // a bundle holding 7 under the key shown.
            if (graphId != 0) Bundle().apply { putInt("android-support-nav:fragment:graphId", graphId) } else Bundle.EMPTY
        }
    }
}
