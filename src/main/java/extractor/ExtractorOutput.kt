/*
 * Collects an extractor's results: one output per track, an end-of-tracks signal, and then the
 * seek map.
 */
package extractor

import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput

/**
 * Receives an extractor's output: one track output per track id, then the end of the tracks and
 * the seek map.
 */
interface ExtractorOutput {
    fun track(id: Int, type: Int): TrackOutput
    fun endTracks()
    fun seekMap(seekMap: SeekMap?)
}
