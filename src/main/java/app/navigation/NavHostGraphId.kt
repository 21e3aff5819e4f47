/*
 * Reads and writes NavHostFragment's private graphId field through reflection on every access, so
 * if the library has no field of that name, both accessors throw NoSuchFieldException.
 */
package app.navigation

import androidx.navigation.fragment.NavHostFragment

/** The host fragment's graph id (its private field graphId; 0 when none is set). */
var NavHostFragment.graphId: Int
    get() = NavHostFragment::class.java.getDeclaredField("graphId").apply { isAccessible = true }.getInt(this)
    set(value) {
        NavHostFragment::class.java.getDeclaredField("graphId").apply { isAccessible = true }.setInt(this, value)
    }
