package app.vault.picker

import android.os.Bundle
import player.BundleCreator

/**
 * One media format item of a track group, saved as a Bundle: its [id] and [mimeType].
 */
class ParcelItem(val id: String?, val mimeType: String?) : ParcelResult {

    companion object {
        const val KEY_ID = "0"
        const val KEY_MIME_TYPE = "1"

        @JvmField
        val CREATOR: BundleCreator.Typed<ParcelItem> = object : BundleCreator.Typed<ParcelItem>() {
            override fun fromBundle(bundle: Bundle): ParcelItem =
                ParcelItem(bundle.getString(KEY_ID), bundle.getString(KEY_MIME_TYPE))
        }
    }
}
