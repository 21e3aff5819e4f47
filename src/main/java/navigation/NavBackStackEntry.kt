package navigation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDestination

/**
 * One entry of a navigation back stack: its destination with the arguments it was opened with,
 * the host's lifecycle state, and its unique [id].
 */
class NavBackStackEntry(
    val context: Context?,
    val destination: NavDestination,
    val arguments: Bundle?,
    val hostLifecycleState: Lifecycle.State,
    val stateProvider: NavStateProvider?,
    val id: String,
    val savedState: Bundle?
)
