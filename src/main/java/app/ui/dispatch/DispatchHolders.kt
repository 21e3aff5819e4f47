/*
 * Declares shapes only: a mutable, nullable database slot, a loader that takes a LaunchConfig, and
 * that LaunchConfig class, which carries no data and is distinct from the LaunchConfig aliases of
 * other packages.
 */
package app.ui.dispatch

import database.AppDatabase

// The targets of LambdaDispatcher kinds 0 and 1. No line of the app builds those kinds; only the
// members they use are declared.

/** Receives the database (kind 0). */
interface DatabaseHolder {
    var database: AppDatabase?
}

/** Loads from a launch configuration (kind 1). */
interface ConfigLoader {
    fun load(config: LaunchConfig): Any?
}

/** The configuration kind 1 passes to [ConfigLoader.load]. */
class LaunchConfig
