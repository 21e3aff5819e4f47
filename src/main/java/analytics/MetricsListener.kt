/*
 * Mutable counters starting at zero and null; this class neither resets nor bounds them, so
 * callers own every update.
 */
package analytics

import com.google.android.exoplayer2.PlaybackException

/**
 * The playback-metrics counters VaultPickResultHandler's listener events write (ExoPlayer's
 * MediaMetricsListener keeps its own private): the data type of the last load error, the pending
 * player error and the dropped and played frame totals.
 */
class MetricsListener {
    var ioErrorType = 0
    var pendingPlayerError: PlaybackException? = null
    var droppedFrames = 0
    var playedFrames = 0
}
