/*
 * Rebuilds a saved object from its Bundle; Typed narrows the return type so callers get T without
 * a cast.
 */
package player

import android.os.Bundle
import app.vault.picker.ParcelResult

/** Rebuilds an object from the Bundle it was saved to. */
interface BundleCreator {
    fun fromBundle(bundle: Bundle): ParcelResult

    /** A creator of one known type. */
    abstract class Typed<T : ParcelResult> : BundleCreator {
        abstract override fun fromBundle(bundle: Bundle): T
    }
}
