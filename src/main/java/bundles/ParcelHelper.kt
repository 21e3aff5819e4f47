package bundles

import android.os.Bundle
import app.vault.picker.ParcelResult
import player.BundleCreator

/** Rebuilds a list of objects from their Bundles. */
object ParcelHelper {
    @JvmStatic
    fun <T : ParcelResult> fromBundles(creator: BundleCreator.Typed<T>, bundles: List<Bundle>): List<T> =
        bundles.map { creator.fromBundle(it) }
}
