/*
 * Implements several unrelated callback interfaces in one class and routes each call by the `kind`
 * code fixed at construction. Each interface method is a `when` on `kind`: listed codes pick their
 * own branch, and every other value falls to the `else` branch, so an unexpected code still runs
 * some branch instead of failing. Most branches cast their argument to one fixed type, so an
 * instance must be handed only values matching its `kind`, or the cast throws ClassCastException.
 * The class keeps no mutable state, so an instance can be called repeatedly.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import bundles.ParcelHelper
import collect.ArrayItemList
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import common.TypedItem
import events.PayloadHandler
import events.Payload
import events.Sink
import mapping.Mapper
import playback.FrameEntry
import playback.FrameSet
import player.BundleCreator
import app.vault.picker.ParcelItem
import app.vault.picker.ParcelResult
import refs.ReferenceHolder
import source.ParcelableGroup
import source.ParcelableList
import source.ReleasableHolder
import app.ads.AdStateHolder
import text.CueStyle
import textfield.Collapsible

// One class for many small callbacks; `kind` picks the behavior.
class MultiDispatcher(@JvmField val kind: Int) : Mapper, Collapsible, PayloadHandler,
    BundleCreator, OnFailureListener, LibraryVersionComponent.VersionExtractor<Context>, ReferenceHolder,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {
    /**
     * Codes 4 to 6 forward the payload to the matching sink method, and 7 flushes without using
     * the payload. Any other code closes the sink, including codes this class uses for its other
     * interfaces.
     */
    override fun dispatch(sink: Sink, payload: Payload) {
        when (kind) {
            4 -> sink.receive(payload)
            5 -> sink.receiveUpdate(payload)
            6 -> sink.receiveLast(payload)
            7 -> sink.flush()
            else -> sink.close()
        }
    }
    /**
     * Kind 1 only casts to TypedItem and returns the same object, and 26 turns a
     * MessagingClientEventExtension into bytes. Any other code treats the input as a PerfMetric
     * and returns its byte form. A null or mismatched input throws from the cast.
     */
    override fun apply(o: Any?): Any = when (kind) {
        1 -> o as TypedItem
        23 -> DataTransportCrashlyticsReportSender.a(o as CrashlyticsReport)
        26 -> (o as MessagingClientEventExtension).toByteArray()
        else -> (o as PerfMetric).toByteArray()
    }
    /**
     * Rebuilds a result from a Bundle that uses the same keys: 10 builds a group, 11 a list of
     * groups, 12 a frame set, 13 one frame entry, and any other code a CueStyle. Missing keys
     * become empty collections or fixed fallback values instead of errors.
     */
    override fun fromBundle(bundle: Bundle): ParcelResult {
        return when (kind) {
            10 -> {
                val list = bundle.getParcelableArrayList<Bundle>(ParcelableGroup.KEY_ITEMS)
                // A missing item list yields the shared empty list; otherwise each nested Bundle
                // is converted through the ParcelItem creator in stored order.
                val items = if (list == null) ArrayItemList.EMPTY else ParcelHelper.fromBundles(ParcelItem.CREATOR, list)
                // An absent id becomes the empty string rather than null.
                val name = bundle.getString(ParcelableGroup.KEY_ID, "")
                ParcelableGroup(name, items.toTypedArray())
            }
            11 -> {
                val list = bundle.getParcelableArrayList<Bundle>(ParcelableList.KEY_GROUPS)
                // Without the groups key the no-argument constructor is used instead of an empty
                // array.
                if (list == null) ParcelableList() else {
                    val groups = ParcelHelper.fromBundles(ParcelableGroup.CREATOR, list)
                    ParcelableList(groups.toTypedArray())
                }
            }
            12 -> {
                val list = bundle.getParcelableArrayList<Bundle>(FrameSet.KEY_ENTRIES)
                // Each nested Bundle is decoded through the FrameEntry creator and cast. A missing
                // list gives zero frames, so FrameSet never receives null.
                val frames = list?.let { entries ->
                    Array(entries.size) { FrameEntry.CREATOR.fromBundle(entries[it]) as FrameEntry }
                } ?: emptyArray()
                val baseInputTimeUs = bundle.getLong(FrameSet.KEY_BASE_TIME)
                // The duration falls back to -9223372036854775807 when its key is absent, while
                // the base time and frame rate fall back to 0.
                val durationUs = bundle.getLong(FrameSet.KEY_DURATION, -9223372036854775807L)
                val frameRateNum = bundle.getInt(FrameSet.KEY_FRAME_RATE)
                FrameSet(frames, baseInputTimeUs, durationUs, frameRateNum)
            }
            13 -> {
                val id = bundle.getLong(FrameEntry.KEY_ID)
                val res0 = bundle.getInt(FrameEntry.KEY_COUNT)
                val res1 = bundle.getInt(FrameEntry.KEY_ORIGINAL_COUNT)
                val list = bundle.getParcelableArrayList<Uri>(FrameEntry.KEY_URIS)
                val loadingTimes = bundle.getIntArray(FrameEntry.KEY_STATES)
                val renderingTimes = bundle.getLongArray(FrameEntry.KEY_DURATIONS)
                val playTime = bundle.getLong(FrameEntry.KEY_CONTENT_RESUME_OFFSET)
                val isGif = bundle.getBoolean(FrameEntry.KEY_SERVER_SIDE_INSERTED)
                
                // Absent arrays are replaced by zero-length ones, so FrameEntry always receives
                // non-null arrays; the URI list becomes an array in stored order.
                return FrameEntry(
                    id,
                    res0,
                    res1,
                    loadingTimes ?: IntArray(0),
                    list?.toTypedArray() ?: emptyArray(),
                    renderingTimes ?: LongArray(0),
                    playTime,
                    isGif,
                )
            }
            else -> {
                val text = bundle.getCharSequence(CueStyle.KEY_TEXT)
                // Both alignments are cast to a nullable type, so a missing key gives null instead
                // of throwing.
                val textAlignment = bundle.getSerializable(CueStyle.KEY_TEXT_ALIGNMENT) as Layout.Alignment?
                val multiRowAlignment = bundle.getSerializable(CueStyle.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                val bitmap = bundle.getParcelable<Bitmap>(CueStyle.KEY_BITMAP)
                // Line value and line type are taken only as a pair. If either key is missing,
                // both get -3.4028235E38 and Int.MIN_VALUE, so a stored line without its type is
                // discarded.
                val line = if (!bundle.containsKey(CueStyle.KEY_LINE) || !bundle.containsKey(CueStyle.KEY_LINE_TYPE)) -3.4028235E38f to Int.MIN_VALUE else bundle.getFloat(CueStyle.KEY_LINE) to bundle.getInt(CueStyle.KEY_LINE_TYPE)
                val position = if (!bundle.containsKey(CueStyle.KEY_POSITION)) Int.MIN_VALUE else bundle.getInt(CueStyle.KEY_POSITION)
                val positionAnchor = if (!bundle.containsKey(CueStyle.KEY_POSITION_ANCHOR)) -3.4028235E38f else bundle.getFloat(CueStyle.KEY_POSITION_ANCHOR)
                val size = if (!bundle.containsKey(CueStyle.KEY_SIZE)) Int.MIN_VALUE else bundle.getInt(CueStyle.KEY_SIZE)
                // Text size and its type follow the same pairing rule. The constructor receives
                // the type before the size, the reverse of the pair's order.
                val textSizeType = if (!bundle.containsKey(CueStyle.KEY_TEXT_SIZE) || !bundle.containsKey(CueStyle.KEY_TEXT_SIZE_TYPE)) -3.4028235E38f to Int.MIN_VALUE else bundle.getFloat(CueStyle.KEY_TEXT_SIZE) to bundle.getInt(CueStyle.KEY_TEXT_SIZE_TYPE)
                val verticalPosition = if (!bundle.containsKey(CueStyle.KEY_VERTICAL_POSITION)) -3.4028235E38f else bundle.getFloat(CueStyle.KEY_VERTICAL_POSITION)
                val shadowRadius = if (!bundle.containsKey(CueStyle.KEY_SHADOW_RADIUS)) -3.4028235E38f else bundle.getFloat(CueStyle.KEY_SHADOW_RADIUS)
                // Unlike the neighbouring fields, a missing background color falls back to
                // -16777216 rather than Int.MIN_VALUE.
                val backgroundColor = if (bundle.containsKey(CueStyle.KEY_BACKGROUND_COLOR)) bundle.getInt(CueStyle.KEY_BACKGROUND_COLOR) else -16777216
                // The flag only holds when the color itself was stored too.
                val windowColorSet = bundle.getBoolean(CueStyle.KEY_WINDOW_COLOR_SET, false) && bundle.containsKey(CueStyle.KEY_BACKGROUND_COLOR)
                val edgeOutlineColor = if (!bundle.containsKey(CueStyle.KEY_EDGE_OUTLINE_COLOR)) Int.MIN_VALUE else bundle.getInt(CueStyle.KEY_EDGE_OUTLINE_COLOR)
                // A missing window color falls back to 0f.
                val windowColor = if (!bundle.containsKey(CueStyle.KEY_WINDOW_COLOR)) 0f else bundle.getFloat(CueStyle.KEY_WINDOW_COLOR)
                CueStyle(text, textAlignment, multiRowAlignment, bitmap, line.first, line.second, position, positionAnchor, size, textSizeType.second, textSizeType.first, verticalPosition, shadowRadius, windowColorSet, backgroundColor, edgeOutlineColor, windowColor)
            }
        }
    }
    /**
     * Casts to ReleasableHolder and releases its resource; this method ignores `kind` and belongs
     * to none of the implemented interfaces.
     */
    fun release(o: Any?) = (o as ReleasableHolder).resource.release()
    /**
     * Returns the string from one of four FirebaseCommonRegistrar helpers, chosen by kind 18, 19,
     * 20 or any other code, passing the Context through.
     */
    override fun extract(context: Context): String = when (kind) {
        18 -> FirebaseCommonRegistrar.c(context)
        19 -> FirebaseCommonRegistrar.b(context)
        20 -> FirebaseCommonRegistrar.d(context)
        else -> FirebaseCommonRegistrar.a(context)
    }
    /**
     * Kind 17 ignores the exception and sets the shared ad state to false. Any other code hands
     * the exception to FirebaseCrashlytics.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            17 -> {
                AdStateHolder.adState.value = false
            }
            else -> FirebaseCrashlytics.a(e)
        }
    }
    /**
     * Kind 28 expects a fetch response and any other code a ConfigContainer. The returned task is
     * cast unchecked to Task<Any?>, which is not verified at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(o: Any?): Task<Any?> = when (kind) {
        28 -> FirebaseRemoteConfig.g(o as ConfigFetchHandler.FetchResponse) as Task<Any?>
        else -> FirebaseRemoteConfig.d(o as ConfigContainer) as Task<Any?>
    }
    /**
     * Passes the finished task to one of two FcmBroadcastProcessor helpers, for kind 24 or any
     * other code, and returns that helper's value as the continuation result.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        24 -> {
            FcmBroadcastProcessor.d(task)
        }
        else -> {
            FcmBroadcastProcessor.c(task)
        }
    }
}
