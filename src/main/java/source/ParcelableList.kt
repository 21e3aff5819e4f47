/*
 * Wraps an array of groups, defaulting to a new empty array when built with no arguments.
 */
package source

import app.vault.picker.ParcelResult

/** A list of groups; the no-arg one is empty. */
class ParcelableList(val groups: Array<ParcelableGroup>) : ParcelResult {
    constructor() : this(emptyArray())

    companion object {
        const val KEY_GROUPS = "0"
    }
}
