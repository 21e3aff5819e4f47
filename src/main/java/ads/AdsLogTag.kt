package ads

/** Tag under which screens log their ad calls (AppLogger names the log after it). */
object AdsLogTag
