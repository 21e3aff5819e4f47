package app.util

/**
 * Marks a lazy value that has not been computed yet (SynchronizedLazy, UnsafeLazy).
 */
internal object UNINITIALIZED_VALUE
