/*
 * Turns a batch of picked content URIs into item records for one of five vault screens, and also
 * acts as a small listener event and seek converter whose behaviour depends on the kind number.
 * For picker results, each URI gets a display name from the content resolver, or a timestamp
 * fallback name. It is then wrapped in a DocumentItem and appended to that screen's list, after
 * which a confirmation dialog is built, stored on the screen and wired to cancel and confirm
 * handlers. Videos also get a duration read with MediaMetadataRetriever. The target and kind pair
 * fixed at construction decides which casts succeed, so a mismatched pair fails with
 * ClassCastException only when a method is called.
 */
package app.vault.picker

import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import analytics.MetricsListener
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import app.velritix.ui.VelriTixClickHandler
import app.vault.files.ScreenActionHandler
import app.vault.lockedfiles.LockedFilesActionHandler
import com.bumptech.glide.UiUtils
import databinding.ConfirmDialogBinding
import com.google.android.exoplayer2.decoder.DecoderCounters
import documents.DocumentsActionHandler
import java.io.IOException
import com.google.android.exoplayer2.util.ListenerSet.Event as ListenerEvent
import com.google.android.exoplayer2.util.Util as MediaUtil
import model.DocumentItem
import androidx.activity.result.ActivityResultCallback as ResultCallback
import secret.calculator.vault.R
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen
import com.google.android.exoplayer2.extractor.FlacStreamMetadata as StreamMetadata
import seek.TimestampConverter
import com.google.android.exoplayer2.source.MediaLoadData as LoadData
import com.google.android.exoplayer2.source.LoadEventInfo as LoadInfo
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.Player.Listener as PlayerListener
import com.google.android.exoplayer2.PlaybackException as PlayerError
import cydelin.CydeLinScreenAction

/**
 * target is whatever object the chosen role works on (a screen, load data, a player error, decoder
 * counters, a cue group or stream metadata), and kind picks the branch in onActivityResult and
 * invoke; neither is checked here.
 */
class VaultPickResultHandler(val target: Any, val kind: Int) :
    ListenerEvent<Any>,
    ResultCallback<List<Uri>>,
    TimestampConverter {

    /**
     * Keeps only loadData with kind 1, so invoke later copies its data type onto a
     * MetricsListener; the event time, load info, error and cancel flag are dropped.
     */
    constructor(
        eventTime: EventTime,
        loadInfo: LoadInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(loadData, 1)

    constructor(eventTime: EventTime, target: Any, kind: Int) : this(target, kind)

    /**
     * Fixes kind to 4 and drops positionUs; invoke has no case for 4, while clampSeekPosition
     * ignores kind and only needs target to be stream metadata.
     */
    constructor(eventTime: EventTime, target: Any, positionUs: Long) : this(target, 4)

    /**
     * A null or empty list returns before target is cast, so no screen list changes and no dialog
     * appears.
     */
    override fun onActivityResult(result: List<Uri>) {
        // Casting to a nullable list lets the check below also cover a null delivered at runtime.
        val uris  = result as List<Uri>?
        if (uris == null || uris.isEmpty()) return
        // Kinds 9, 6, 7 and 8 expect the images, audios, documents and files screens. Any other
        // kind expects a CydeLinScreen.
        when (kind) {
            9 -> {
                val screen = target as VelriTixScreen
                uris.forEach { uri ->
                    val name: String? = try {
                        // The query yields null when the fragment has no activity, and a null
                        // cursor leaves name null, leading to the fallback name.
                        val cursor: Cursor? = screen.activity?.contentResolver?.query(uri, null, null, null, null)
                        // use closes the cursor even if reading throws; an empty cursor gives
                        // null, and a missing DISPLAY_NAME column throws, which the catch also
                        // turns into null.
                        cursor?.use { c -> if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null }
                    } catch (e: Exception) { e.printStackTrace(); null }
                    // The fallback is the current epoch milliseconds plus a per-type extension;
                    // the other branches use .mp3, .txt and .mp4.
                    val finalName = name ?: "${System.currentTimeMillis()}.jpg"
                    val newItem   = DocumentItem(finalName, uri.toString(), System.currentTimeMillis())
                    // Appends rather than replaces, so items already in pendingItems stay
                    // alongside the new batch.
                    screen.pendingItems.add(newItem)
                }
                // The dialog is built only after every URI is processed, so the list already holds
                // the whole batch when the buttons are wired.
                val binding = ConfirmDialogBinding.inflate(screen.layoutInflater)
                val dialog  = android.app.Dialog(screen.requireContext(), R.style.TransparentDialog)
                // setWindowBackground runs only when setContent returns a non-null value.
                androidx.work.DialogHelper.setContent(dialog, binding.rootView, true)?.let { w -> androidx.work.DialogHelper.setWindowBackground(0, w) }
                // Showing is skipped when the fragment is hidden or detached; the dialog is still
                // created and stored below.
                if (screen.isVisible && !screen.isDetached) dialog.show()
                // Stored whether or not it was shown, replacing any dialog held earlier in this
                // field.
                screen.unlockDialog = dialog
                binding.titleText.text = screen.getString(R.string.images_selected)
                binding.descriptionText.text = screen.getString(R.string.move_to_images_applock_desc)
                // The number passed with the screen selects the handler's action: 2 for cancel and
                // 3 for confirm here.
                UiUtils.onClick(binding.cancelButton, VelriTixClickHandler(screen, 2))
                UiUtils.onClick(binding.confirmButton, VelriTixClickHandler(screen, 3))
            }

            // Same steps as the images branch, but names fall back to .mp3, items go to audioList,
            // the dialog goes to unlockedDialog, and the buttons use ScreenActionHandler 1 and 2.
            6 -> {
                val screen = target as LockedAudiosScreen
                uris.forEach { uri ->
                    val name: String? = try {
                        val cursor: Cursor? = screen.activity?.contentResolver?.query(uri, null, null, null, null)
                        cursor?.use { c -> if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null }
                    } catch (e: Exception) { e.printStackTrace(); null }
                    val finalName = name ?: "${System.currentTimeMillis()}.mp3"
                    val newItem   = DocumentItem(finalName, uri.toString(), System.currentTimeMillis())
                    screen.audioList.add(newItem)
                }
                val binding = ConfirmDialogBinding.inflate(screen.layoutInflater)
                val dialog  = android.app.Dialog(screen.requireContext(), R.style.TransparentDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.rootView, true)?.let { w -> androidx.work.DialogHelper.setWindowBackground(0, w) }
                if (screen.isVisible && !screen.isDetached) dialog.show()
                screen.unlockedDialog = dialog
                binding.titleText.text = screen.getString(2132017434)
                binding.descriptionText.text = screen.getString(R.string.move_to_audios_applock_desc)
                UiUtils.onClick(binding.cancelButton, ScreenActionHandler(screen, 1))
                UiUtils.onClick(binding.confirmButton, ScreenActionHandler(screen, 2))
            }

            // Documents: .txt fallback, items into selectedItems, dialog into unlockDialog, and
            // buttons on DocumentsActionHandler 15 and 16.
            7 -> {
                val screen = target as LockedDocumentsScreen
                uris.forEach { uri ->
                    val name: String? = try {
                        val cursor: Cursor? = screen.activity?.contentResolver?.query(uri, null, null, null, null)
                        cursor?.use { c -> if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null }
                    } catch (e: Exception) { e.printStackTrace(); null }
                    val finalName = name ?: "${System.currentTimeMillis()}.txt"
                    val newItem   = DocumentItem(finalName, uri.toString(), System.currentTimeMillis())
                    screen.selectedItems.add(newItem)
                }
                val binding = ConfirmDialogBinding.inflate(screen.layoutInflater)
                val dialog  = android.app.Dialog(screen.requireContext(), R.style.TransparentDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.rootView, true)?.let { w -> androidx.work.DialogHelper.setWindowBackground(0, w) }
                if (screen.isVisible && !screen.isDetached) dialog.show()
                screen.unlockDialog = dialog
                binding.titleText.text = screen.getString(R.string.files_selected)
                binding.descriptionText.text = screen.getString(R.string.move_to_docs_applock_desc)
                UiUtils.onClick(binding.cancelButton, DocumentsActionHandler(screen, 15))
                UiUtils.onClick(binding.confirmButton, DocumentsActionHandler(screen, 16))
            }

            // Shares the .txt fallback and the title and description strings with documents, but
            // fills pendingFiles and stores the dialog in successDialog.
            8 -> {
                val screen = target as LockedFilesScreen
                uris.forEach { uri ->
                    val name: String? = try {
                        val cursor: Cursor? = screen.activity?.contentResolver?.query(uri, null, null, null, null)
                        cursor?.use { c -> if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null }
                    } catch (e: Exception) { e.printStackTrace(); null }
                    val finalName = name ?: "${System.currentTimeMillis()}.txt"
                    val newItem   = DocumentItem(finalName, uri.toString(), System.currentTimeMillis())
                    screen.pendingFiles.add(newItem)
                }
                val binding = ConfirmDialogBinding.inflate(screen.layoutInflater)
                val dialog  = android.app.Dialog(screen.requireContext(), R.style.TransparentDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.rootView, true)?.let { w -> androidx.work.DialogHelper.setWindowBackground(0, w) }
                if (screen.isVisible && !screen.isDetached) dialog.show()
                screen.successDialog = dialog
                binding.titleText.text = screen.getString(R.string.files_selected)
                binding.descriptionText.text = screen.getString(R.string.move_to_docs_applock_desc)
                UiUtils.onClick(binding.cancelButton, LockedFilesActionHandler(screen, 0))
                UiUtils.onClick(binding.confirmButton, LockedFilesActionHandler(screen, 1))
            }

            else -> {
                // Every unlisted kind, 0 to 5 included, casts target to CydeLinScreen, so a
                // non-video target throws here before any list is touched.
                val screen = target as CydeLinScreen
                uris.forEach { uri ->
                    var videoName: String? = null
                    // A failed name lookup only logs and leaves videoName null; the duration read
                    // still runs.
                    try {
                        val cursor = screen.activity?.contentResolver?.query(uri, null, null, null, null)
                        cursor?.use { c ->
                            if (c.moveToFirst()) videoName = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                        val finalName = videoName ?: "${System.currentTimeMillis()}.mp4"
                        val uriString = uri.toString()
                        val timeStamp = System.currentTimeMillis()
                        // Stays null when the retriever cannot open the URI, has no duration
                        // entry, or the text is not a number; the NumberFormatException from
                        // toLong is absorbed by the catch.
                        var durationMillis: Long? = null
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(screen.requireContext(), uri)
                            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            durationMillis = durationStr?.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // Released in finally, so each per-URI retriever is freed on success
                            // and on failure.
                            retriever.release()
                        }
                        // Example: 3,725,000 ms gives 3725 s, hours 1, minutes (3725 mod 3600)/60
                        // = 2, seconds 5, shown as 01:02:05; 95,000 ms has hours 0 and shows
                        // 01:35; an unknown duration shows 00:00.
                        val formattedDuration = if (durationMillis != null) {
                            val totalSeconds = durationMillis / 1000
                            val hours = totalSeconds / 3600
                            val minutes = (durationMillis / 1000 % 3600) / 60
                            val seconds = (durationMillis / 1000 % 60)
                            if (hours > 0) "%02d:%02d:%02d".format(hours, minutes, seconds) else "%02d:%02d".format(minutes, seconds)
                        } else { "00:00" }
                        // Only this branch passes a duration; the other branches leave
                        // DocumentItem's default.
                        val newItem = DocumentItem(finalName, uriString, timeStamp, duration = formattedDuration)
                        screen.mediaList.add(newItem)
                }
                val binding = ConfirmDialogBinding.inflate(screen.layoutInflater)
                val dialog  = android.app.Dialog(screen.requireContext(), R.style.TransparentDialog)
                androidx.work.DialogHelper.setContent(dialog, binding.rootView, true)?.let { w -> androidx.work.DialogHelper.setWindowBackground(0, w) }
                if (screen.isVisible && !screen.isDetached) dialog.show()
                screen.unlockDialog = dialog
                binding.titleText.text = screen.getString(R.string.videos_selected)
                binding.descriptionText.text = screen.getString(R.string.move_to_videos_applock_desc)
                // Cancel runs CydeLinScreenAction 16 and confirm runs 0.
                UiUtils.onClick(binding.cancelButton, CydeLinScreenAction(screen, 16))
                UiUtils.onClick(binding.confirmButton, CydeLinScreenAction(screen, 0))
            }
        }
    }

    /**
     * Maps microseconds to a sample index, timeUs * sampleRate / 1,000,000, clamped to the range 0
     * to totalSamples - 1. Example: 2,000,000 µs at 44,100 Hz gives 88,200; with 50,000 samples
     * that clamps to 49,999, and a negative time clamps to 0.
     */
    override fun clampSeekPosition(timeUs: Long): Long {
        val activity = target as StreamMetadata
        return MediaUtil.constrainValue(timeUs * activity.sampleRate / 1_000_000L, 0L, activity.totalSamples - 1L)
    }

    /**
     * Pushes target into the listener according to kind; kinds other than 0 to 3, such as the 4
     * from the position constructor, do nothing. Each case casts both values, so a listener of the
     * wrong type throws.
     */
    override fun invoke(listener: Any) {
        when (kind) {
            // Kind 0 forwards the cue group to the player listener's onCues.
            0 -> (listener as PlayerListener).onCues(target as CueGroup)
            1 -> {
                val wrap = listener as MetricsListener
                // Overwrites any earlier value; only the data type of the failed load is kept.
                wrap.ioErrorType = (target as LoadData).dataType
            }
            // Replaces any error the listener was already holding.
            2 -> (listener as MetricsListener).pendingPlayerError = target as PlayerError
            3 -> {
                val wrap = listener as MetricsListener
                val arg = target as DecoderCounters
                // Adds instead of assigning, so repeated events accumulate: 3 dropped buffers and
                // then 2 more raise droppedFrames by 5.
                wrap.droppedFrames += arg.droppedBufferCount
                wrap.playedFrames += arg.renderedOutputBufferCount
            }
            else -> {}
        }
    }

}
