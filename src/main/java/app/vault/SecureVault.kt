/*
 * Holds the vault's shared state: per-category item lists published through MutableStateFlows,
 * plain item lists, and progress flags. VaultTransferJob drives the progress flags: it sets
 * processedCount to 0 and isRunning to true at the start, adds one to processedCount after each
 * item, and stops before the next item once isRunning is false. The companion helpers do the byte
 * copying: copyFile on SDK O and below, copyStream for content URIs, and deleteMediaEntry after
 * moving an item out. refreshCategory rebuilds a category's items and puts them ahead of that
 * category's current flow value.
 */
package app.vault

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import model.DocumentItem

class SecureVault(val context: Context) {

    /**
     * VaultTransferJob writes items to this public Downloads folder when it moves them out of the
     * vault (fromUri false).
     */
    val downloadDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * The category flows start as null, which refreshCategory reads as not yet loaded;
     * allItemsFlow starts empty, so it always takes the merge branch.
     */
    val imagesFlow = MutableStateFlow<ArrayList<DocumentItem>?>(null)
    val videosFlow = MutableStateFlow<ArrayList<DocumentItem>?>(null)
    val audiosFlow = MutableStateFlow<ArrayList<DocumentItem>?>(null)
    val documentsFlow = MutableStateFlow<ArrayList<DocumentItem>?>(null)
    val filesFlow = MutableStateFlow<ArrayList<DocumentItem>?>(null)
    val allItemsFlow = MutableStateFlow<ArrayList<DocumentItem>?>(arrayListOf())

    val intruderItems: MutableList<DocumentItem> = mutableListOf()
    val audioItems: MutableList<DocumentItem> = mutableListOf()
    val imageItems: MutableList<DocumentItem> = mutableListOf()
    val videoItems: MutableList<DocumentItem> = mutableListOf()
    val fileItems: MutableList<DocumentItem> = mutableListOf()
    val documentItems: MutableList<DocumentItem> = mutableListOf()

    val processedCount = MutableStateFlow(0)
    val isRunning = MutableStateFlow(false)
    val totalCount = MutableStateFlow(0)
    val isCancelled = MutableStateFlow(false)

    companion object {
        // Transfers until the whole size is copied. An IOException is printed and rethrown, so the
        // caller never takes a short copy for a good one.
        fun copyFile(vault: SecureVault, sourceFile: File, destFile: File) {
            FileOutputStream(destFile).channel.use { output ->
                FileInputStream(sourceFile).channel.use { input ->
                    try {
                        var position = 0L
                        // transferTo may move fewer bytes than asked, so the position advances by
                        // the returned count. For example, a 10 MB file with 8 MB moved on the
                        // first call needs a second call for the last 2 MB.
                        while (position < input.size()) position += input.transferTo(position, input.size() - position, output)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        throw e
                    }
                }
            }
        }

        // Removes rows from the Images collection only, matched on their _data path, so video or
        // audio rows are not touched. Any exception is dropped, so a missing row never stops the
        // caller.
        fun deleteMediaEntry(context: Context, file: File) {
            try {
                val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                context.contentResolver.delete(contentUri, "_data=?", arrayOf(file.absolutePath))
            } catch (e: Exception) {
            }
        }

        // Both streams are closed by use even when the copy fails; the failure still reaches the
        // caller.
        fun copyStream(vault: SecureVault, `in`: InputStream, dst: File) {
            `in`.use { input ->
                FileOutputStream(dst).use { output ->
                    input.copyTo(output)
                }
            }
        }
    }

    fun refreshCategory(category: String, list: List<DocumentItem>, callback: (Boolean) -> Any?) {
        val path = when (category) {
            "audios" -> context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            "images" -> context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            "videos" -> context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            "files" -> context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            "documents" -> context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            else -> null
        }

        val tempList = mutableListOf<DocumentItem>()
        // Iterates over a copy of list.
        for (item2 in ArrayList(list)) {
            // An intruder item's name becomes its timestamp formatted in US locale on a 12-hour
            // clock.
            if (category == "intruder") {
                val sdf = SimpleDateFormat("dd MMM yyyy (hh:mm a)", Locale.US)
                val intruderItem = DocumentItem(
                    sdf.format(Date(item2.timestamp)),
                    item2.path,
                    item2.timestamp,
                )
                tempList.add(intruderItem)
            } else {
                try {
                    tempList.add(
                        DocumentItem(
                            item2.name,
                            item2.path,
                            item2.timestamp,
                            false,
                            if (category == "videos") item2.videoInfo else null
                        )
                    )
                } catch (ex: Exception) {
                }
            }
        }

        // Any unknown category, including "intruder", goes to allItemsFlow.
        val flow = when (category) {
            "audios" -> audiosFlow
            "images" -> imagesFlow
            "videos" -> videosFlow
            "files" -> filesFlow
            "documents" -> documentsFlow
            else -> allItemsFlow
        }
        if (flow.value == null) {
            val newList = arrayListOf<DocumentItem>()
            newList.addAll(tempList)
            flow.value = newList
        } else {
            val updatedList = flow.value
            if (updatedList != null) {
                val finalList = arrayListOf<DocumentItem>()
                finalList.addAll(tempList)
                // New items go first: with current [A, B] and tempList [C], the result is [C, A,
                // B].
                if (updatedList.isNotEmpty()) {
                    finalList.addAll(updatedList)
                }
                // A fresh list is assigned because StateFlow emits only when the new value differs
                // by equals from the current one.
                flow.value = finalList
            }
        }
        // Always reports true, after the flow has been updated.
        callback.invoke(true)
    }
}
