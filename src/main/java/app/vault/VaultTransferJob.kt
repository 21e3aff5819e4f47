package app.vault

import android.net.Uri
import android.os.Build
import android.os.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import app.logging.AppLogger
import model.DocumentItem
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Copies each item into the vault (rewriting its path to the copy) or out of it, and reports the
 * outcome once through onDone on the main thread.
 */
class VaultTransferJob(
    private val files: ArrayList<DocumentItem>,
    private val vault: SecureVault,
    private val onDone: (String, ArrayList<DocumentItem>) -> Any?,
    private val folderType: String,
    private val fromUri: Boolean
) {

    suspend fun run(scope: CoroutineScope) {

        var successCount = 0
        val selectedFiles = arrayListOf<DocumentItem>()
        val total = files.size

        // Progress is reset before the empty check, so observers see 0 even when there is nothing
        // to copy.
        vault.processedCount.value = 0
        vault.isRunning.value = true

        if (files.isEmpty()) {
            withContext(Dispatchers.Main, FalseStateEmitter(onDone, selectedFiles, null) as suspend CoroutineScope.() -> Unit)
            return
        }

        // Loops over a copy, so changes to files while this suspends do not affect the loop.
        val iterator = files.toMutableList()

        for (docItem in iterator) {
            AppLogger.debug(scope, "processFilesForSecureVaultdebug file name ${docItem.name}")

            // Clearing isRunning stops before the next item and reports "stopped" with only the
            // items copied so far.
            if (!vault.isRunning.value) {
                AppLogger.debug(scope, "processFilesForSecureVaultdebug return 1")
                withContext(Dispatchers.Main, StoppedStateEmitter(onDone, selectedFiles, null) as suspend CoroutineScope.() -> Unit)
                return
            }

            val destPath = buildString {
                if (fromUri) {
                    val ctx = vault.context
                    when (folderType) {
                        "audios" -> append(ctx.getExternalFilesDir(Environment.DIRECTORY_MUSIC))
                        "images" -> append(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                        "videos" -> append(ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES))
                        "files" -> append(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                        "documents" -> append(ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS))
                    }
                } else {
                    append(vault.downloadDir.absolutePath)
                }
                append(File.separator).append(docItem.name)
            }

            val file = File(destPath)
            if (file.isDirectory) return withContext(Dispatchers.Main, FalseStateEmitter(onDone, selectedFiles, null) as suspend CoroutineScope.() -> Unit)

            AppLogger.debug(scope, "processFilesForSecureVaultdebug destinationFile ${file.absolutePath}")
            val currentPath = docItem.path
            // Only a copied item is handed to FileVaultCopier, which deletes the original.
            var copied = !fromUri

            try {
                if (!fromUri) {
                    val currentFile = File(currentPath)
                    // On newer APIs copyTo does not overwrite, so an existing target throws an
                    // IOException and ends the whole job below.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                        SecureVault.copyFile(vault, currentFile, file)
                    } else {
                        currentFile.copyTo(file)
                    }
                    AppLogger.debug(scope, "processFilesForSecureVaultdebug copy done (File-based)")
                } else {
                    // A failed URI copy or a null stream is logged here and then ends the job
                    // through the IOException below, like a failed file copy.
                    try {
                        val uri = Uri.parse(currentPath)
                        val inputStream: InputStream? = vault.context.contentResolver.openInputStream(uri)
                        if (inputStream != null) {
                            SecureVault.copyStream(vault, inputStream, file)
                            copied = true
                            AppLogger.debug(scope, "processFilesForSecureVaultdebug copy done (URI-based)")
                        }
                    } catch (e: Exception) {
                        AppLogger.debug(scope, "processFilesForSecureVaultdebug copy fail exception ${e.message} file ${docItem.name}")
                    }
                    if (!copied) throw IOException("copy failed: ${docItem.name}")
                }

                // Update the UI / list on main thread
                withContext(Dispatchers.Main) {
                    // The media row is looked up by the original path, so this must run before
                    // docItem.path is rewritten.
                    if (!fromUri) {
                        SecureVault.deleteMediaEntry(vault.context, File(docItem.path))
                    }
                    // Removes the original (the picked document, or the vault file) and adds the
                    // item to selectedFiles.
                    if (copied) (FileVaultCopier(fromUri, vault, docItem, file, selectedFiles, null) as suspend CoroutineScope.() -> Any?)
                        .startCoroutine(this, Continuation(EmptyCoroutineContext) {})
                    // A locked item now lives in the vault; an unlocked one keeps its vault path, by
                    // which the lists find and remove it.
                    if (fromUri) docItem.path = file.absolutePath
                }

                successCount++

            } catch (e: IOException) {
                // One IOException stops the remaining items and reports an empty list, even if
                // earlier items were copied.
                AppLogger.debug(scope, "processFilesForSecureVaultdebug IOException ${e.message}")
                withContext(Dispatchers.Main, EmptyListEmitter(onDone, null) as suspend CoroutineScope.() -> Unit)
                return
            } finally {
                // This also runs on the IOException return, so a failed item is counted too. With
                // 3 items, onDone(true) fires only after the third success.
                vault.processedCount.value += 1
                if (successCount == total) {
                    AppLogger.debug(scope, "processFilesForSecureVaultdebug final success")
                    withContext(Dispatchers.Main, TrueStateEmitter(onDone, selectedFiles, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }
}
