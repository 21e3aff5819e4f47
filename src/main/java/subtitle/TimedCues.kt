package subtitle

/** Cues by time: the event times and the cues at a time. */
interface TimedCues {
    fun getNextEventTimeIndex(index: Long): Int
    fun getEventTimeCount(): Int
    fun getEventTime(index: Int): Long
    fun getCues(param1: Long): List<Any>
}
