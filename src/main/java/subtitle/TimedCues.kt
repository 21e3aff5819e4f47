/*
 * Lets a caller step through event times by index and fetch the cues active at a given microsecond
 * time.
 */
package subtitle

/** Cues by time: the event times and the cues at a time. */
interface TimedCues {
    fun getNextEventTimeIndex(timeUs: Long): Int
    fun getEventTimeCount(): Int
    fun getEventTime(index: Int): Long
    fun getCues(timeUs: Long): List<Any>
}
