/*
 * Test helpers that start MainActivity with the PIN already set, create files in the app's
 * external vault folders, and drive FilesViewModel jobs to completion by pumping the main looper.
 * transfer and scan register a callback, then waitFor polls until it has fired, and vault reaches
 * the job's SecureVault to see whether it is still running. pick and PickedDocuments stand in for
 * the system picker: each picked file is a content Uri whose stream comes from a file under the
 * cache folder, with hooks that fire as a file is opened or a row is deleted.
 */
package secret.calculator.vault.data

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import app.vault.SecureVault
import app.vault.files2.FilesViewModel
import model.DocumentItem
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import secret.calculator.vault.MainActivity
import usecase.DataStateFlowsHolder
import java.io.File
import java.io.FileInputStream

/** What the vault tests share: the app as the user starts it, the vault folders, and bounded waits for the IO jobs. */
internal object VaultFixtures {

    /**
     * A getter rather than a stored value, so each test reads its own application object.
     */
    val ctx: Context get() = RuntimeEnvironment.getApplication()

    fun vaultDir(type: String): File = ctx.getExternalFilesDir(type)!!

    val publicDownloads: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * text defaults to the name so files differ in content; modified 0 keeps the time of the
     * write.
     */
    fun file(dir: File, name: String, text: String = name, modified: Long = 0L): File =
        File(dir.apply { mkdirs() }, name).apply { writeText(text); if (modified > 0) setLastModified(modified) }

    /** MainActivity past the PIN setup, and the FilesViewModel it gets from its default (Hilt) factory. */
    fun startApp(): Pair<MainActivity, FilesViewModel> {
        // commit() writes at once, so MainActivity reads these values when it is built just after.
        ctx.getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE).edit()
            .putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity to activity.viewModel.value
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the IO coroutines post their results to it), for at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The sleeps give the IO threads time, and each idle delivers what they posted. If done
        // holds at once, the loop never runs.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        // One last idle after the loop, so anything posted as time ran out is still delivered
        // before check throws.
        idle()
        check(done()) { "timed out" }
    }

    fun scan(vm: FilesViewModel) {
        var done = false
        vm.loadAllFilesFromDevice { done = true }
        waitFor { done }
    }

    /** processFilesForSecureVault as the screens call it; returns the reported status and list once the job has ended. */
    fun transfer(vm: FilesViewModel, items: ArrayList<DocumentItem>, type: String, lock: Boolean): Pair<String, ArrayList<DocumentItem>> {
        var result: Pair<String, ArrayList<DocumentItem>>? = null
        vm.processFilesForSecureVault(items, type, lock) { status, list -> result = status to list }
        // Waits for both the callback and isRunning going false, so the next transfer or assertion
        // starts after the job has ended.
        waitFor { result != null && !vault(vm).isRunning.value }
        return result!!
    }

    /**
     * Throws ClassCastException if pendingTypeResetter is not a DataStateFlowsHolder.
     */
    fun vault(vm: FilesViewModel): SecureVault = (vm.container.pendingTypeResetter as DataStateFlowsHolder).dataStateFlows.dataManager

    /** A file the user picks in the system picker: a document Uri of [PickedDocuments], its content served by the resolver. */
    fun pick(name: String, text: String): DocumentItem {
        val original = file(PickedDocuments.dir(), name, text)
        val uri = Uri.parse("content://${PickedDocuments.AUTHORITY}/document/$name")
        // onOpen runs before the stream is created, so a hook that throws makes this open fail.
        shadowOf(ctx.contentResolver).registerInputStreamSupplier(uri) { PickedDocuments.onOpen(); FileInputStream(original) }
        return DocumentItem(name, uri.toString(), 0L)
    }

    /**
     * The picked files' documents provider: deletes one on DocumentsContract.deleteDocument.
     * Installed under MediaStore's authority, it lets a test act at the moment the app removes a media entry.
     */
    class PickedDocuments : ContentProvider() {
        companion object {
            const val AUTHORITY = "picked.docs"
            fun dir() = File(RuntimeEnvironment.getApplication().cacheDir, "picked")
            /** Called as each picked file is opened for copying. */
            var onOpen: () -> Unit = {}
            /** Called as a row is deleted. */
            var onDelete: () -> Unit = {}
            fun install(authority: String = AUTHORITY) {
                // The hooks live in the companion for the whole process, so install resets them
                // before each test uses them.
                onOpen = {}; onDelete = {}
                Robolectric.setupContentProvider(PickedDocuments::class.java, authority)
            }
        }

        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            if (method == "android:deleteDocument") {
                // A call without extras or without a uri throws here; any other call method does
                // nothing.
                val uri = extras!!.getParcelable<Uri>("uri")!!
                File(dir(), uri.lastPathSegment!!).delete()
            }
            return null
        }

        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        /**
         * Reports 0 rows and deletes nothing; the file itself is removed only through call.
         */
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int { onDelete(); return 0 }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }
}
