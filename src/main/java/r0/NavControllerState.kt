/*
 * Holds a navigation controller's state and writes the parts worth keeping into a Bundle. The host
 * sets the graph through setGraph and calls saveState when saving. saveState writes only the
 * pieces that are present, under fixed android-support-nav keys, and returns null when there is
 * nothing to write.
 */
package r0

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider

/**
 * A navigation host's controller as the host fragment sets it up: its lifecycle owner and
 * observer, its store model, back stack, navigators, the state restored from
 * a saved bundle (navigator state, back stack, ids by destination, saved back stacks,
 * deep link handled), the graph inflater and the graph.
 */
class NavControllerState(@JvmField val context: Context) {
    @JvmField
    var lifecycleOwner: LifecycleOwner? = null

    @JvmField
    val lifecycleObserver: LifecycleObserver = LifecycleEventObserver { _, _ -> }

    @JvmField
    var viewModel: NavStoreModel? = null

    @JvmField
    val backQueue: ArrayDeque<Any> = ArrayDeque()

    @JvmField
    val navigatorProvider: NavigatorProvider = NavigatorProvider()

    @JvmField
    var navigatorStateToRestore: Bundle? = null

    @JvmField
    var backStackToRestore: Array<Parcelable>? = null

    @JvmField
    val backStackStates: MutableMap<String, q4.SavedStateDeque> = LinkedHashMap()

    @JvmField
    val backStackMap: MutableMap<Int, String?> = LinkedHashMap()

    @JvmField
    var deepLinkHandled: Boolean = false

    /**
     * The inflater is built on first access and shares this state's navigatorProvider.
     */
    @JvmField
    val navInflater: Lazy<NavInflater> = lazy { NavInflater(context, navigatorProvider) }

    /**
     * The graph and the start arguments change only through setGraph.
     */
    var graph: NavGraph? = null
        private set
    var startArgs: Bundle? = null
        private set

    /** Sets the graph and the arguments of its start destination. */
    fun setGraph(graph: NavGraph, startArgs: Bundle?) {
        this.graph = graph
        this.startArgs = startArgs
    }

    /** The state the host saves and later restores (the keys the host fragment reads back). */
    fun saveState(): Bundle? {
        val state = Bundle()
        // Null pieces are skipped rather than written as empty entries.
        navigatorStateToRestore?.let { state.putBundle("android-support-nav:controller:navigatorState", it) }
        backStackToRestore?.let { state.putParcelableArray("android-support-nav:controller:backStack", it) }
        // Destination ids and back-stack ids both come from one LinkedHashMap in insertion order,
        // so index i of one array matches index i of the other.
        if (backStackMap.isNotEmpty()) {
            state.putIntArray("android-support-nav:controller:backStackDestIds", backStackMap.keys.toIntArray())
            state.putStringArrayList("android-support-nav:controller:backStackIds", ArrayList(backStackMap.values.map { it ?: "" }))
        }
        if (backStackStates.isNotEmpty()) {
            // The key list is written first, and each deque goes under the prefix with its key
            // appended; for example, key a is stored under the backStackStates prefix followed by
            // :a.
            state.putStringArrayList("android-support-nav:controller:backStackStates", ArrayList(backStackStates.keys))
            for ((key, deque) in backStackStates) {
                // Elements that are not Parcelable are dropped.
                val states = deque.toList().filterIsInstance<Parcelable>().toTypedArray()
                state.putParcelableArray("android-support-nav:controller:backStackStates:$key", states)
            }
        }
        if (deepLinkHandled) state.putBoolean("android-support-nav:controller:deepLinkHandled", true)
        // Returns null rather than an empty Bundle when nothing was put.
        return if (state.isEmpty) null else state
    }
}
