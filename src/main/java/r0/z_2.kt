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
 * A navigation host's controller as the host fragment sets it up: its lifecycle owner (p) and
 * observer (t), its store model (q_2), back stack (g), navigators (w_3), the state restored from
 * a saved bundle (d navigator state, e back stack, n ids by destination, o saved back stacks,
 * f deep link handled), the graph inflater (D) and the graph (s).
 */
class z_2(@JvmField val a_3: Context) {
    @JvmField
    var p: LifecycleOwner? = null

    @JvmField
    val t: LifecycleObserver = LifecycleEventObserver { _, _ -> }

    @JvmField
    var q_2: NavStoreModel? = null

    @JvmField
    val g: ArrayDeque<Any> = ArrayDeque()

    @JvmField
    val w_3: NavigatorProvider = NavigatorProvider()

    @JvmField
    var d: Bundle? = null

    @JvmField
    var e: Array<Parcelable>? = null

    @JvmField
    val o: MutableMap<String, q4.h_2> = LinkedHashMap()

    @JvmField
    val n: MutableMap<Int, String?> = LinkedHashMap()

    @JvmField
    var f: Boolean = false

    @JvmField
    val D: Lazy<NavInflater> = lazy { NavInflater(a_3, w_3) }

    var graph: NavGraph? = null
        private set
    var startArgs: Bundle? = null
        private set

    /** Sets the graph and the arguments of its start destination. */
    fun s(graph: NavGraph, startArgs: Bundle?) {
        this.graph = graph
        this.startArgs = startArgs
    }

    /** The state the host saves and later restores (the keys the host fragment reads back). */
    fun saveState(): Bundle? {
        val state = Bundle()
        d?.let { state.putBundle("android-support-nav:controller:navigatorState", it) }
        e?.let { state.putParcelableArray("android-support-nav:controller:backStack", it) }
        if (n.isNotEmpty()) {
            state.putIntArray("android-support-nav:controller:backStackDestIds", n.keys.toIntArray())
            state.putStringArrayList("android-support-nav:controller:backStackIds", ArrayList(n.values.map { it ?: "" }))
        }
        if (o.isNotEmpty()) {
            state.putStringArrayList("android-support-nav:controller:backStackStates", ArrayList(o.keys))
            for ((key, deque) in o) {
                val states = deque.toList().filterIsInstance<Parcelable>().toTypedArray()
                state.putParcelableArray("android-support-nav:controller:backStackStates:$key", states)
            }
        }
        if (f) state.putBoolean("android-support-nav:controller:deepLinkHandled", true)
        return if (state.isEmpty) null else state
    }
}
