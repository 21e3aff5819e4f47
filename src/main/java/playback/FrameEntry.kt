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
        const val KEY_ID = "0"
        const val KEY_FIRST_RES = "1"
        const val KEY_SECOND_RES = "2"
        const val KEY_URIS = "3"
        const val KEY_LOADING_TIMES = "4"
        const val KEY_RENDERING_TIMES = "5"
        const val KEY_PLAY_TIME = "6"
        const val KEY_GIF = "7"

        @JvmField
        val CREATOR: BundleCreator.Typed<FrameEntry> = object : BundleCreator.Typed<FrameEntry>() {
            override fun fromBundle(bundle: Bundle): FrameEntry = FrameEntry(
                bundle.getLong(KEY_ID),
                bundle.getInt(KEY_FIRST_RES),
                bundle.getInt(KEY_SECOND_RES),
                bundle.getIntArray(KEY_LOADING_TIMES) ?: IntArray(0),
                bundle.getParcelableArrayList<Uri>(KEY_URIS)?.toTypedArray() ?: emptyArray(),
                bundle.getLongArray(KEY_RENDERING_TIMES) ?: LongArray(0),
                bundle.getLong(KEY_PLAY_TIME),
                bundle.getBoolean(KEY_GIF),
            )
        }
    }
}
