/*
 * Declares a single conversion; each implementer decides the clamping range and the units of the
 * result.
 */
package seek

/**
 * Turns a seek position in microseconds into the target the seeker searches for (for FLAC, a
 * sample number).
 */
interface TimestampConverter {
    fun clampSeekPosition(timeUs: Long): Long
}
