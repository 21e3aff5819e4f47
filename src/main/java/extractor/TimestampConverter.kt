/*
 * Converts a stream timestamp into the player's timestamp.
 */
package extractor

/**
 * Maps a stream timestamp to the timestamp the player uses.
 */
interface TimestampConverter {
    fun adjustTimestamp(timestamp: Long): Long
}
