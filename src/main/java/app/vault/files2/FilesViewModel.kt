/*
 * Backs the vault's file screens by reading and changing the per-category file lists and
 * StateFlows of a data manager. Each method reaches its data manager by casting a container member
 * to a holder type and reading its dataStateFlows or delegate. loadAllFilesFromDevice rebuilds the
 * lists from the app's private external folders on an IO coroutine. removeFilesFromList and
 * deleteFiles prune those lists or the files on disk, and processFilesForSecureVault hands a batch
 * to VaultTransferJob. The isCancelled and isRunning flags on a data manager steer these long
 * runs, and results come back through onResult callbacks as booleans or status strings.
 */
package app.vault.files2

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Environment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.vault.SecureVault as VaultDataManager
import app.vault.VaultTransferJob
import app.ui.dispatch.LambdaDispatcher

import di.AppContainer

import app.adapter.ListUpdater
import app.adapter.MultiAdapter

import app.logging.AppLogger

import model.DocumentItem

import app.state.DataStateFlows

import app.ads.AdStateHolder

import usecase.DataStateFlowsHolder
import usecase.DataStateFlowsHolder as FileDeletionHolder
import usecase.DataStateFlowsHolder as ListRemovalHolder

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Needs a Context for folder lookup and media scanning. The AppContainer's members are cast to
 * concrete holder types, so a member of any other type makes the call throw ClassCastException.
 */
class FilesViewModel(
    val context: Context,
    val container: AppContainer
) : ViewModel() {

    var currentFolder: String = ""
    var currentFileType: String = ""

    /**
     * These are read at construction.
     */
    val imagesState = container.stateFlowsHolder.images
    val videosState = container.stateFlowsHolder.videos
    val audiosState = container.stateFlowsHolder.audios
    val documentsState = container.stateFlowsHolder.documents
    val filesState = container.stateFlowsHolder.files
    val allItemsState = container.stateFlowsHolder.allItems
    val processedCountState = container.stateFlowsHolder.processedCount
    val totalCountState = container.stateFlowsHolder.totalCount


    /**
     * Passes the category name, the new list and the callback straight to the data manager's
     * refreshCategory, so onResult gets whatever refreshCategory reports.
     */
    fun updateFileList(fileType: String, list: ArrayList<DocumentItem>, onResult: (Boolean) -> Any?) {
        val holder = container.categoryUpdater as DataStateFlowsHolder
        holder.dataStateFlows.dataManager.refreshCategory(fileType,list,onResult)
    }

    fun removeFilesFromList(
        dataList: ArrayList<*>,
        fileType: String,
        capture: String,
        onResult: (Boolean) -> Any?
    ) {
        val holder = container.listRemover as ListRemovalHolder
        val dataManager = holder.dataStateFlows.dataManager

        // Select the appropriate StateFlow based on type
        val stateFlow: MutableStateFlow<ArrayList<DocumentItem>?>? = when {
            // A capture value of "capture" takes precedence and targets the all-items flow,
            // whatever fileType says. An unknown fileType gives null, which ends in
            // onResult(false).
            capture == "capture" -> dataManager.allItemsFlow
            else -> when (fileType) {
                "images" -> dataManager.imagesFlow
                "videos" -> dataManager.videosFlow
                "audios" -> dataManager.audiosFlow
                "documents" -> dataManager.documentsFlow
                "files" -> dataManager.filesFlow
                else -> null
            }
        }

        // The matching items are removed and the flow gets the new list.
        stateFlow?.let { flow ->
            flow.value?.let { list ->
                val currentList = list

                // Remove matching items
                val iterator = currentList.iterator()
                // The list held by the flow is edited in place, and each flow item is compared by
                // path against every dataList element. Example: flow paths a, b and c with a
                // dataList holding b leave a and c and set isDeleted. A dataList element that is
                // not a DocumentItem makes the cast throw.
                var isDeleted = false
                while (iterator.hasNext()) {
                    val itemInFlow = iterator.next()
                    for (itemInParam in dataList) {
                        if ((itemInParam as DocumentItem).path == itemInFlow.path) {
                            iterator.remove()
                            isDeleted = true
                            break
                        }
                    }
                }

                if (isDeleted) {
                    // Only a change reassigns the flow, with a fresh ArrayList copy, before
                    // reporting true. When nothing matched, the flow is not reassigned and false
                    // is reported.
                    flow.value = ArrayList(currentList)
                    onResult(true)
                } else {
                    onResult(false)
                }

            } ?: run {
                // A flow whose value is null counts as nothing removed.
                onResult(false)
            }
        } ?: run {
            onResult(false)
        }
    }

    fun deleteFiles(
        list: ArrayList<DocumentItem>,
        onResult: (String, ArrayList<DocumentItem>) -> Any?
    ) {
        val holder = container.fileDeleter as FileDeletionHolder
        val dataManager = holder.dataStateFlows.dataManager
        val context = dataManager.context
        // The loop walks the copy in pendinglist. deletelist collects every item whose delete was
        // attempted, including ones where File.delete returned false.
        val pendinglist = ArrayList<DocumentItem>()
        val deletelist = ArrayList<DocumentItem>()
        var totalcount = 0
        dataManager.processedCount.value = totalcount
        // The progress count restarts at zero and isCancelled is set to true before the loop. The
        // loop keeps going only while the flag stays true, so clearing it from another thread
        // makes the run report "stopped" before its next file.
        dataManager.isCancelled.value = true
        if (list.isNotEmpty()) {
            pendinglist.addAll(list)
            for (fileItem in pendinglist) {
                if (dataManager.isCancelled.value.not()) {
                    onResult("stopped", deletelist)
                    break
                } else {
                    try {
                        val file = File(fileItem.path)
                        deletelist.add(fileItem)
                        if (file.delete()) {
                            totalcount++
                            VaultDataManager.deleteMediaEntry(context,file)
                            // Critical step: Notify MediaStore that the file is gone
                            MediaScannerConnection.scanFile(context, arrayOf(file.path), null) { _, _ -> }
                        } else{
                            // A delete that returns false still advances the count, so the count
                            // reaches list.size even when some files stay on disk.
                            totalcount++
                        }
                    } catch (e: IOException) {
                        // An IOException reports "false" with an empty list but does not end the
                        // loop, so a later "true" can still follow.
                        onResult("false", ArrayList())
                        totalcount++
                    } finally {
                        dataManager.processedCount.value = totalcount
                        // Each item raises the count exactly once, so this fires only after the
                        // last item. Example: three items give counts 1, 2 and 3, then one "true"
                        // carrying all three. A stopped run never reaches list.size and gets no
                        // "true".
                        if (totalcount == list.size) {
                            onResult("true", deletelist)
                        }
                    }
                }
            }
        } else {
            // An empty input reports "false" without visiting any file.
            onResult("false", ArrayList())
        }
    }

    fun loadAllFilesFromDevice(onResult: (Boolean) -> Any?) {
        // The flag is logged before the coroutine sets it, so the log shows the value left by an
        // earlier call.
        AppLogger.log(this, "getAllFilesFromDevice allFilesFromDevicePicked = " + AdStateHolder.allFilesFromDevicePicked)
        // The scan runs on the IO dispatcher inside viewModelScope. Clearing the ViewModel cancels
        // it, and onResult is invoked on a background thread.
        viewModelScope.launch(Dispatchers.IO) {
            AdStateHolder.allFilesFromDevicePicked = true
            // A scan lists the folders afresh, so a second scan does not list a file twice.
            val scanned = (container.lockedFilesLoader as FileDeletionHolder).dataStateFlows.dataManager
            listOf(scanned.imageItems, scanned.videoItems, scanned.audioItems, scanned.documentItems, scanned.fileItems, scanned.intruderItems).forEach { it.clear() }
            // The category flows are nulled and the all-items flow emptied before any folder is
            // read, so observers see an empty state while the scan runs.
            listOf(scanned.imagesFlow, scanned.videosFlow, scanned.audiosFlow, scanned.documentsFlow, scanned.filesFlow).forEach { it.value = null }
            scanned.allItemsFlow.value = arrayListOf()
            // getExternalFilesDir returns the app-specific folder for each name. It can return
            // null, for example when external storage is unavailable, and that entry is then
            // skipped.
            val fileTypes = listOf(
                Environment.DIRECTORY_PICTURES,  // Images
                Environment.DIRECTORY_MOVIES,    // Videos
                Environment.DIRECTORY_MUSIC,     // Audios
                Environment.DIRECTORY_DOCUMENTS, // Documents
                Environment.DIRECTORY_DOWNLOADS
            )
            for (fileType in fileTypes) {
                // Get private directories for each file type
                val dir = context.getExternalFilesDir(fileType)
                if (dir != null) {
                    val holder = container.lockedFilesLoader as FileDeletionHolder
                    val absolutePath = dir.absolutePath
                    val dataManager = holder.dataStateFlows.dataManager
                    val directory = File(absolutePath)
                    if (directory.exists() && directory.isDirectory) {
                        // Files are sorted newest first. listFiles returns null when the folder
                        // cannot be read; then nothing is added, but the category is still
                        // refreshed below.
                        val files = directory.listFiles()?.sortedWith(compareByDescending { it.lastModified() })
                        AppLogger.log(dataManager, "loaddatafromdevice started loadAllLockedFiles")
                        // Items are appended to the data manager's lists, emptied when the scan
                        // started.
                        val lockedFiles = dataManager.fileItems
                        val lockedDocuments = dataManager.documentItems
                        val lockedAudios = dataManager.audioItems
                        // cydeLin and velriTix are the data manager's video and image lists.
                        val cydeLin = dataManager.videoItems
                        val velriTix = dataManager.imageItems
                        if (files != null) {
                            for (file in files) {
                                // Subfolders and zero-length files are skipped.
                                if (file.isFile && file.length() > 0L) {
                                    val item = DocumentItem(file.name, file.absolutePath, file.lastModified())
                                    // The folder the file lies in decides its category
                                    when {
                                        // The first matching folder name wins, checked in the same
                                        // order as fileTypes.
                                        absolutePath.contains(Environment.DIRECTORY_PICTURES) -> velriTix.add(item)
                                        absolutePath.contains(Environment.DIRECTORY_MOVIES) -> {
                                            // A fresh retriever is made for each video and
                                            // released in finally, even when reading the duration
                                            // fails.
                                            val retriever = MediaMetadataRetriever()
                                            // Video length as mm:ss, or hh:mm:ss from one hour up
                                            item.duration = try {
                                                retriever.setDataSource(file.absolutePath)
                                                val durationMs = retriever.extractMetadata(
                                                    MediaMetadataRetriever.METADATA_KEY_DURATION
                                                )?.toLongOrNull()
                                                if (durationMs != null) {
                                                    // Example: 3725000 ms is 3725 s, which gives 1 hour,
                                                    // 2 minutes and 5 seconds, so "01:02:05". 125000 ms
                                                    // gives "02:05".
                                                    val hours = durationMs / 1000 / 3600
                                                    val minutes = durationMs / 1000 % 3600 / 60
                                                    val seconds = durationMs / 1000 % 60
                                                    if (hours > 0) {
                                                        String.format("%02d:%02d:%02d", hours, minutes, seconds)
                                                    } else {
                                                        String.format("%02d:%02d", minutes, seconds)
                                                    }
                                                } else {
                                                    "00:00"
                                                }
                                            } catch (e: Exception) {
                                                // A video whose duration cannot be read is still
                                                // listed, with "00:00".
                                                AppLogger.log(dataManager, "Error retrieving video duration: " + e.message)
                                                "00:00"
                                            } finally {
                                                retriever.release()
                                            }
                                            cydeLin.add(item)
                                        }
                                        absolutePath.contains(Environment.DIRECTORY_MUSIC) -> lockedAudios.add(item)
                                        absolutePath.contains(Environment.DIRECTORY_DOCUMENTS) -> lockedDocuments.add(item)
                                        absolutePath.contains(Environment.DIRECTORY_DOWNLOADS) -> lockedFiles.add(item)
                                    }
                                }
                            }
                        }
                        // Maps the folder to the category key passed to refreshCategory, using the
                        // same checks and order as the item sorting above.
                        val category = when {
                            absolutePath.contains(Environment.DIRECTORY_PICTURES) -> "images"
                            absolutePath.contains(Environment.DIRECTORY_MOVIES) -> "videos"
                            absolutePath.contains(Environment.DIRECTORY_MUSIC) -> "audios"
                            absolutePath.contains(Environment.DIRECTORY_DOCUMENTS) -> "documents"
                            absolutePath.contains(Environment.DIRECTORY_DOWNLOADS) -> "files"
                            else -> null
                        }
                        if (category != null) {
                            // The else branch is unreachable, since category can only be one of
                            // the five names above.
                            val categoryList = when (category) {
                                "audios" -> lockedAudios
                                "images" -> velriTix
                                "videos" -> cydeLin
                                "files" -> lockedFiles
                                "documents" -> lockedDocuments
                                else -> velriTix
                            }
                            // Each folder refreshes its own category with a callback that does
                            // nothing. The end of the whole scan is signalled only by the final
                            // onResult.
                            dataManager.refreshCategory(category, categoryList) { }
                        }
                    }
                    AppLogger.log(dataManager, "loaddatafromdevice ended loadAllLockedFiles")
                }
            }
            // Intruder captures come from a fixed subfolder of the app's external files root. They
            // are handled by the intruderPhotosLoader's data manager, not the lockedFilesLoader's.
            val intruderDir = File(context.getExternalFilesDir(null), "intruder_captures")
            val intruderHolder = container.intruderPhotosLoader as ListRemovalHolder
            val intruderPath = intruderDir.absolutePath
            val intruderManager = intruderHolder.dataStateFlows.dataManager
            val directory = File(intruderPath)
            val intruderPhotos = intruderManager.intruderItems
            if (directory.exists() && directory.isDirectory) {
                val files = directory.listFiles()
                AppLogger.log(intruderManager, "loaddatafromdevice started loadAllIntruderPhotos")
                val sortedFiles = files?.sortedWith(compareByDescending { it.lastModified() })
                if (sortedFiles != null) {
                    for (file in sortedFiles) {
                        if (file.isFile && file.length() > 0L) {
                            intruderPhotos.add(DocumentItem(file.name, file.absolutePath, file.lastModified()))
                        }
                    }
                    // Only refreshed when the folder could be listed; otherwise the captures
                    // stay empty.
                    intruderManager.refreshCategory("intruder", intruderPhotos) { }
                }
            }
            // This log and onResult(true) also run when the intruder folder is missing, so every
            // scan that reaches this point reports true.
            AppLogger.log(
                intruderManager,
                "loaddatafromdevice ended loadAllIntruderPhotos path = " + intruderPath + " ==list " + intruderPhotos.size
            )
            onResult(true)
        }

    }

    fun processFilesForSecureVault(
        files: ArrayList<DocumentItem>,
        fileType: String,
        isAddOperation: Boolean,
        onResult: (String, ArrayList<DocumentItem>) -> Any?
    ) {
        val holder = container.vaultProcessor as ListUpdater
        val dataStateFlowsHolder = holder.delegate as DataStateFlows
        val dataManager = dataStateFlowsHolder.dataManager
        AppLogger.log(dataManager, "processFilesForSecureVaultdebug file size ${files.size}")
        AppLogger.log(dataManager, "processFilesForSecureVaultdebug filetype $fileType")
        AppLogger.log(dataManager, "processFilesForSecureVaultdebug isAddOperation $isAddOperation")
        // The job runs in a new CoroutineScope on the IO dispatcher, not in viewModelScope, so
        // clearing the ViewModel does not cancel it.
        val scope = CoroutineScope(Dispatchers.IO)

        val job = scope.launch {
            // VaultTransferJob gets the files, the data manager, the callback, the category and
            // isAddOperation, and runs inside this coroutine.
            VaultTransferJob(
                files,
                dataManager,
                onResult,
                fileType,
                isAddOperation
            ).run(this)
        }
        // Runs on normal completion, failure or cancellation, so isRunning is always cleared when
        // the job ends.
        job.invokeOnCompletion {
            LambdaDispatcher(dataManager, 2).invoke(it)
            AppLogger.log(dataManager, "stopStartRetrys completed")
        }
    }

    fun clearPendingFlag() {
        // Sets isCancelled to false on the data manager behind deletionCanceller. A deleteFiles
        // loop watching that same flag then reports "stopped" before its next file.
        val adapter = container.deletionCanceller as MultiAdapter
        val dataStateFlows = adapter.delegate as DataStateFlows
        dataStateFlows.dataManager.isCancelled.value = false
    }
    /**
     * Clears isRunning on the data manager behind pendingTypeResetter, which stops a running
     * transfer before its next item.
     */
    fun clearPrimaryFlag() {
        val capture = container.pendingTypeResetter as DataStateFlowsHolder
        val flows = capture.dataStateFlows
        val vault = flows.dataManager
        vault.isRunning.value = false
    }
}
