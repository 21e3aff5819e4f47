/*
 * Runs the clean-up after a file has been copied into the vault, inside a coroutine. invoke builds
 * a fresh copier through create, which stores the scope, then runs invokeSuspend at once. When
 * isAddOperation is false, the original at fileInfo.path is deleted, sourceFile gets a MediaStore
 * entry and both paths are rescanned; when true, the original is deleted as a document URI and a
 * DocumentItem for sourceFile is added. Both branches append to copiedFiles, which is shared with
 * the caller.
 */
package app.vault

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import model.DocumentItem
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import coroutines.Continuation2
import java.io.File

class FileVaultCopier(
    val isAddOperation: Boolean,
    val dataManager: SecureVault,
    val fileInfo: DocumentItem,
    val sourceFile: File,
    val copiedFiles: ArrayList<DocumentItem>,
    completion: Continuation2<*>?
) : w4.SuspendLambda2(2, completion), (Any?, Any?) -> Any? {

    var scope: Any? = null

    /**
     * Each call gives a new copier with the same captured arguments, so scope belongs to one run
     * only.
     */
    override fun create(value: Any?, completion: Continuation2<*>): Continuation2<*> {
        val copier = FileVaultCopier(
            isAddOperation,
            dataManager,
            fileInfo,
            sourceFile,
            copiedFiles,
            completion
        )
        copier.scope = value
        return copier
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val copier = create(value as CoroutineScope, completion as Continuation2<*>)
        return (copier as FileVaultCopier).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        AppLogger.throwOnFailure(result)
        val currentScope = scope as CoroutineScope
        AppLogger.log(currentScope, "processFilesForSecureVaultdebug file copied successfully")

        val source = sourceFile
        val info = fileInfo
        val manager = dataManager
        val addOp = isAddOperation
        val files = copiedFiles

        val context = manager.context

        return if (!addOp) {
            // The original item, not the copy, is recorded, and the file at info.path is deleted
            // without checking the result.
            files.add(info)

            val file = File(info.path)
            file.delete()

            AppLogger.log(
                currentScope,
                "processFilesForSecureVaultdebug isAddOperation false - source file deleted"
            )

            try {
                val values = ContentValues().apply {
                    put("_display_name", source.name)
                    // Extensions with no known mapping, e.g. "xyz" or an empty one, fall back to
                    // application/octet-stream.
                    put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(source.extension) ?: "application/octet-stream")
                    put("_size", source.length())
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put("relative_path", Environment.DIRECTORY_DOWNLOADS)
                }

                // The Downloads collection and relative_path exist only from Android Q, so older
                // releases insert into the images collection with no relative path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else {
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }

                MediaScannerConnection.scanFile(
                    context,
                    arrayOf<String?>(source.path),
                    /* mimeTypes = */ null,
                    MediaScanListener()
                )
            } catch (e: Exception) {
                // An insert or scan failure is only logged; the media-entry removal and rescan
                // below still run.
                AppLogger.log(
                    manager,
                    "processFilesForSecureVaultdebug Error inserting file: ${e.message}"
                )
            }

            // Drops the media entry for the deleted original, and the scan below refreshes that
            // path.
            SecureVault.deleteMediaEntry(context, file)

            MediaScannerConnection.scanFile(
                context,
                arrayOf<String?>(file.path),
                /* mimeTypes = */ null,
                MediaScanListener()
            )
            Unit
        } else {
            AppLogger.log(
                currentScope,
                "processFilesForSecureVaultdebug isAddOperation - deleting original file"
            )

            // Here info.path is parsed as a URI for DocumentsContract, while the other branch
            // treats it as a file path.
            val uri = Uri.parse(info.path)
            try {
                DocumentsContract.deleteDocument(context.contentResolver, uri)
                Log.d("DeleteFile", "File deleted successfully: $uri")
            } catch (e: Exception) {
                // A failed delete is only logged, and the new item is still added.
                Log.e("DeleteFile", "Failed to delete: ${e.message}")
            }

            val path = source.absolutePath
            // The new item keeps the original name, size and type but points at sourceFile's
            // absolute path.
            files.add(
                DocumentItem(
                    info.fileName,
                    path,
                    info.size,
                    info.isFile,
                    info.mimeType
                )
            )
        }
    }
}
