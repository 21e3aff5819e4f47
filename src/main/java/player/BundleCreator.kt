package player

import android.os.Bundle
import app.vault.picker.ParcelResult

/** Rebuilds an object from the Bundle it was saved to. */
interface BundleCreator {
    fun fromBundle(bundle: Bundle): ParcelResult
}
