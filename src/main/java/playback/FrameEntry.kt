/*
 * Holds one frame entry and rebuilds it from a Bundle through CREATOR, which reads each field
 * under its own digit-string key.
 */
package playback

import android.net.Uri
import android.os.Bundle
import app.vault.picker.ParcelResult
import player.BundleCreator

/**
 * One entry of a [FrameSet]: its time [id], two counts, the per-item states, uris and durations,
 * the content position and whether it is a server-side inserted one.
 */
class FrameEntry(
    val id: Long,
    val count: Int,
    val originalCount: Int,
    val states: IntArray,
    val uris: Array<Uri>,
    val durationsUs: LongArray,
    val contentResumeOffsetUs: Long,
    val isServerSideInserted: Boolean,
) : ParcelResult {

    companion object {
        /**
         * Each key is a distinct digit string, and the key order does not follow the constructor
         * order: uris are key 3 and states are key 4.
         */
        const val KEY_ID = "0"
        const val KEY_COUNT = "1"
        const val KEY_ORIGINAL_COUNT = "2"
        const val KEY_URIS = "3"
        const val KEY_STATES = "4"
        const val KEY_DURATIONS = "5"
        const val KEY_CONTENT_RESUME_OFFSET = "6"
        const val KEY_SERVER_SIDE_INSERTED = "7"

        @JvmField
        val CREATOR: BundleCreator.Typed<FrameEntry> = object : BundleCreator.Typed<FrameEntry>() {
            // Missing keys do not throw: numbers read 0, the flag reads false and arrays come back
            // empty, so an empty Bundle gives an entry with id 0 and no items.
            override fun fromBundle(bundle: Bundle): FrameEntry = FrameEntry(
                bundle.getLong(KEY_ID),
                bundle.getInt(KEY_COUNT),
                bundle.getInt(KEY_ORIGINAL_COUNT),
                bundle.getIntArray(KEY_STATES) ?: IntArray(0),
                bundle.getParcelableArrayList<Uri>(KEY_URIS)?.toTypedArray() ?: emptyArray(),
                bundle.getLongArray(KEY_DURATIONS) ?: LongArray(0),
                bundle.getLong(KEY_CONTENT_RESUME_OFFSET),
                bundle.getBoolean(KEY_SERVER_SIDE_INSERTED),
            )
        }
    }
}
