/*
 * A plain hash set, so a listener added twice is stored once and iteration order is unspecified.
 */
package O3

/** The registry of app-update listeners. */
class AppUpdateListenerRegistry {
    val listeners: MutableSet<Any> = HashSet()
}
