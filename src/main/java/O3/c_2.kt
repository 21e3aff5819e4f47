package O3

/** The registry of app-update listeners. */
class c_2 {
    val listeners: MutableSet<Any> = HashSet()
}
