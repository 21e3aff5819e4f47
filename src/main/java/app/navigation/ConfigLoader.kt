/*
 * Pairs a file-supplying lambda with process-wide state shared by every instance: one lock object
 * and one insertion-ordered set of paths, both held in the companion.
 */
package app.navigation

/**
 * A store backed by one file: [fileProvider] gives the file. [activePaths] holds the paths of the
 * stores that are open, guarded by [lock], so that one file has one store.
 */
class ConfigLoader(val fileProvider: () -> Any?) {

    companion object {
        @JvmField
        val lock: Any = Any()

        @JvmField
        val activePaths: MutableSet<String> = LinkedHashSet()
    }
}
