/*
 * Runs the vault data jobs end to end against files on the emulated storage: the startup scan,
 * locking picked files in, unlocking a file out to public Downloads, deleting, and cancelling in
 * the middle of a lock. Each test starts the app fresh and scans so the view model's lists match
 * the folders. It then calls the job, followed by the list update the screens would make after it.
 * Results come back as a status string such as "true" or "stopped", together with the moved items.
 */
package secret.calculator.vault.data

import android.os.Environment.DIRECTORY_DOCUMENTS
import android.os.Environment.DIRECTORY_MUSIC
import android.os.Environment.DIRECTORY_PICTURES
import android.os.Looper
import android.provider.MediaStore
import model.DocumentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import secret.calculator.vault.data.VaultFixtures.PickedDocuments
import secret.calculator.vault.data.VaultFixtures.ctx
import secret.calculator.vault.data.VaultFixtures.file
import secret.calculator.vault.data.VaultFixtures.pick
import secret.calculator.vault.data.VaultFixtures.publicDownloads
import secret.calculator.vault.data.VaultFixtures.scan
import secret.calculator.vault.data.VaultFixtures.startApp
import secret.calculator.vault.data.VaultFixtures.transfer
import secret.calculator.vault.data.VaultFixtures.vault
import secret.calculator.vault.data.VaultFixtures.vaultDir
import secret.calculator.vault.data.VaultFixtures.waitFor
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * The vault data jobs through MainActivity's FilesViewModel and the calls the vault screens make.
 * FilesViewModel's flows are named for what they hold; allItemsState holds the intruder captures.
 */
@RunWith(RobolectricTestRunner::class)
class VaultJobsTest {

    private val music get() = vaultDir(DIRECTORY_MUSIC)
    /**
     * Throws if the list has not been set yet.
     */
    private fun names(list: List<DocumentItem>?) = list!!.map { it.name }

    @Test
    fun startupScanListsTheVaultNewestFirstAndAScanAgainListsEachFileOnce() {
        file(vaultDir(DIRECTORY_PICTURES), "old.jpg", modified = 1_000_000L)
        file(vaultDir(DIRECTORY_PICTURES), "new.jpg", modified = 2_000_000L)
        // An empty file, which the expected images list leaves out.
        file(vaultDir(DIRECTORY_PICTURES), "empty.jpg", text = "")
        file(vaultDir(DIRECTORY_DOCUMENTS), "d.pdf")
        file(File(ctx.getExternalFilesDir(null), "intruder_captures"), "c.jpg", modified = 3_000_000L)
        val (_, vm) = startApp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)) // StartupTask's 1.5 s delay, then its scan
        waitFor { vm.allItemsState.value!!.isNotEmpty() } // the captures are read last

        // The second round asserts after another scan, so the lists must come out the same and not
        // doubled; the final scan goes unchecked.
        repeat(2) {
            assertEquals(listOf("new.jpg", "old.jpg"), names(vm.imagesState.value))
            assertEquals(listOf("d.pdf"), names(vm.documentsState.value))
            // A capture is listed by its modification time in this pattern, not by its file name.
            assertEquals(listOf(SimpleDateFormat("dd MMM yyyy (hh:mm a)", Locale.US).format(Date(3_000_000L))), names(vm.allItemsState.value))
            scan(vm)
        }
    }

    @Test
    fun lockMovesTwoPickedFilesIntoTheVaultAndAheadInTheList() {
        PickedDocuments.install()
        file(music, "mine.mp3")
        val (_, vm) = startApp()
        scan(vm)

        val (status, moved) = transfer(vm, arrayListOf(pick("p1.mp3", "song1"), pick("p2.mp3", "song2")), "audios", lock = true)
        vm.updateFileList("audios", moved) {} // as the audio screen's ResponseHandler(1) does

        assertEquals("true", status)
        // The moved items point at the new vault copies: same content, in the order picked, both
        // in the Music vault folder.
        assertEquals(listOf("song1", "song2"), moved.map { File(it.path).readText() })
        assertEquals(listOf(music, music), moved.map { File(it.path).parentFile })
        assertEquals(emptyList<String>(), PickedDocuments.dir().list()!!.toList()) // the picked originals are deleted
        // Newly locked files come before the file already in the vault.
        assertEquals(listOf("p1.mp3", "p2.mp3", "mine.mp3"), names(vm.audiosState.value))
        assertEquals(2, vm.processedCountState.value) // the progress the screens show
        assertFalse(vault(vm).isRunning.value)
    }

    @Test
    fun unlockMovesAVaultFileToPublicDownloadsWithItsTypeAndOutOfTheList() {
        file(music, "one.mp3", "aaa")
        file(music, "two.mp3")
        val (_, vm) = startApp()
        scan(vm)
        val one = vm.audiosState.value!!.first { it.name == "one.mp3" }

        val (status, moved) = transfer(vm, arrayListOf(one), "audios", lock = false)
        // as the audio screen's ResponseHandler(2) and ScreenActionCallback(3) do
        vm.updateFileList("audios", moved) { vm.removeFilesFromList(moved, "audios", "locked") {} }

        assertEquals("true", status)
        assertEquals("aaa", File(publicDownloads, "one.mp3").readText())
        assertFalse(File(music, "one.mp3").exists())
        assertEquals(listOf("two.mp3"), names(vm.audiosState.value))
        // Exactly one MediaStore insert, into Downloads with the MIME type of an .mp3, registers
        // the unlocked file.
        val entry = shadowOf(ctx.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, entry.uri)
        assertEquals("audio/mpeg", entry.contentValues.getAsString("mime_type"))
    }

    @Test
    fun deleteRemovesTheFileAndTheListItem() {
        file(music, "one.mp3")
        file(music, "two.mp3")
        val (_, vm) = startApp()
        scan(vm)
        val two = vm.audiosState.value!!.first { it.name == "two.mp3" }

        var status: String? = null
        // No waitFor follows, so the assertions rely on deleteFiles having called back by the time
        // it returns.
        vm.deleteFiles(arrayListOf(two)) { result, list -> status = result; vm.removeFilesFromList(list, "audios", "locked") {} }

        assertEquals("true", status)
        assertFalse(File(music, "two.mp3").exists())
        assertEquals(listOf("one.mp3"), names(vm.audiosState.value))
    }

    @Test
    fun cancelDuringALockStopsBeforeTheNextFile() {
        PickedDocuments.install()
        val (_, vm) = startApp()
        // Five picks with no scan first; the vault folder starts empty, so its listing shows only
        // what the job copied.
        val picked = ArrayList((1..5).map { pick("c$it.mp3", "x") })
        PickedDocuments.onOpen = { vm.clearPrimaryFlag() } // the user cancels while the first file is copied

        val (status, moved) = transfer(vm, picked, "audios", lock = true)

        assertEquals("stopped", status)
        // The flag cleared during the first copy stops the job before the second file: one file
        // moved, and the status is stopped.
        assertEquals(listOf("c1.mp3"), moved.map { it.name })
        assertEquals(listOf("c1.mp3"), music.list()!!.toList())
    }
}
