/*
 * Holds a frame set together with the string keys its fields are stored under.
 */
package playback

import app.vault.picker.ParcelResult

/** A set of [FrameEntry]s with its base time, duration and rate. */
class FrameSet(
    val entries: Array<FrameEntry>,
    val baseTimeUs: Long,
    val durationUs: Long,
    val frameRate: Int,
) : ParcelResult {

    companion object {
        /**
         * The keys start at 1, not 0.
         */
        const val KEY_ENTRIES = "1"
        const val KEY_BASE_TIME = "2"
        const val KEY_DURATION = "3"
        const val KEY_FRAME_RATE = "4"
    }
}
