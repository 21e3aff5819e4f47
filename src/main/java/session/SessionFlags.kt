/*
 * A single process-wide flag that starts false, with no synchronization or volatile marking.
 */
package session

/**
 * Flags of the running session: homeResumed is set once the home screen has resumed.
 */
object SessionFlags {
    @JvmField
    var homeResumed: Boolean = false
}
