/*
 * Fills in the values that VaultScreenTest reads for the documents vault, including the long list
 * of accepted document MIME types. It adds two tests: the type icon each row shows, and a tap that
 * hands the file to an outside viewer. Both tests first redirect Robolectric's public external
 * storage to a temporary folder of their own, and the @After method deletes that folder.
 * ownStorage must therefore run before any files are locked or the screen is opened.
 */
package secret.calculator.vault.vaults

import android.content.Intent
import android.os.Environment
import app.ads.AdStateHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import secret.calculator.vault.R
import v5.DocumentViewHolder
import java.io.File
import java.nio.file.Files

/** Documents vault (LockedDocumentsScreen + v5/): the shared jobs, the type icons and a tap opening the document in an outside viewer. */
@RunWith(RobolectricTestRunner::class)
class DocumentsVaultTest : VaultScreenTest() {
    override val homeAction = R.id.docFilesFragment
    override val screenId = R.id.lockedDocumentsScreen
    override val folder: String = Environment.DIRECTORY_DOCUMENTS
    override val addButton = R.id.add_files
    override val title = "Documents"
    override val mimeTypes = listOf(
        "application/pdf", "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "application/rtf",
        "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet",
        "application/vnd.oasis.opendocument.presentation", "text/csv")
    override val sample = "pdf"
    override val pickTitle = "Files selected"
    override val deleteTitle = "Delete documents"
    override val unlockTitle = "Unlock documents"
    override val unlockedText = "The documents were moved out of the vault."
    /**
     * This vault's toast text for an empty selection differs from the audios vault's.
     */
    override val emptyToast: String? = "No items selected"

    /**
     * The field stays null until ownStorage runs, so the cleanup knows whether there is anything
     * to delete.
     */
    private var storage: File? = null

    /**
     * External storage outside Robolectric's temp folder, which is named after the class declaring the test: for the
     * tests below it holds "Documents", so the start-up scan (which sorts a folder by the type name in its path) took
     * the Download folder for documents and never filled the files list. A phone's paths hold no such name.
     */
    private fun ownStorage() {
        // createTempDirectory adds a unique suffix to the prefix, so every test gets a folder of
        // its own.
        storage = Files.createTempDirectory("vault-storage").toFile()
        ShadowEnvironment.setExternalStoragePublicDirectory(storage!!.toPath())
    }

    @After
    fun dropStorage() { storage?.deleteRecursively() }

    /** The type icon the row of the document [name] was given. */
    private fun typeIcon(name: String): Int {
        row(0)
        // Every adapter position is assumed to be laid out. A missing holder fails the cast, and
        // first() throws NoSuchElementException if no row has the given name.
        val holder = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as DocumentViewHolder }
            .first { it.binding.nameText.text == name }
        // createdFromResId is the resource id the shadowed drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(holder.binding.typeIcon.drawable).createdFromResId
    }

    @Test
    fun eachDocumentTypeShowsItsOwnIcon() {
        ownStorage()
        locked("report.pdf", "notes.txt")
        open(2)
        // A PDF gets its own icon, while a .txt file falls into the generic "others" icon.
        assertEquals(R.drawable.ic_document_pdf, typeIcon("report.pdf"))
        assertEquals(R.drawable.ic_document_others, typeIcon("notes.txt"))
        assertNotEquals(typeIcon("report.pdf"), typeIcon("notes.txt"))
    }

    @Test
    fun tappingADocumentOpensItInAnOutsideViewerWithoutRelocking() {
        ownStorage()
        locked("report.pdf")
        open(1)
        tapRow(0)
        // The tap starts a chooser, which wraps a view intent for the file.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The file is shared through the app's content provider authority, not as a bare file
        // path.
        assertEquals("secret.calculator.vault.provider", view.data!!.authority)
        assertEquals("report.pdf", view.data!!.lastPathSegment)
        // The read-grant flag lets the outside viewer open the content URI.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The flag is set before leaving the app, so that returning from the viewer does not
        // relock the vault.
        assertTrue(AdStateHolder.launchedExternalActivity)
    }
}
