/*
 * Checks the edge cases of the vault jobs: video lengths read during a scan, transfers that report
 * "false" and leave both files as they were, a lock whose picked file cannot be opened, a delete
 * cancelled halfway, and removeFilesFromList given an unknown list or items it does not hold.
 * Robolectric's metadata retriever shadow supplies the video lengths, and PickedDocuments supplies
 * the picked files and the cancel hooks.
 */
package secret.calculator.vault.data

import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.os.Environment.DIRECTORY_MOVIES
import android.os.Environment.DIRECTORY_MUSIC
import android.provider.MediaStore
import model.DocumentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import secret.calculator.vault.data.VaultFixtures.PickedDocuments
import secret.calculator.vault.data.VaultFixtures.file
import secret.calculator.vault.data.VaultFixtures.pick
import secret.calculator.vault.data.VaultFixtures.publicDownloads
import secret.calculator.vault.data.VaultFixtures.scan
import secret.calculator.vault.data.VaultFixtures.startApp
import secret.calculator.vault.data.VaultFixtures.transfer
import secret.calculator.vault.data.VaultFixtures.vaultDir
import java.io.File
import java.io.FileNotFoundException

/** The rules and error paths the vault jobs rest on, through MainActivity's FilesViewModel. */
@RunWith(RobolectricTestRunner::class)
class VaultRulesTest {

    private val music get() = vaultDir(DIRECTORY_MUSIC)

    @Test
    fun scanGivesVideosTheirLengthAsHoursMinutesSecondsOrMinutesSecondsOr0000WhenUnreadable() {
        val movies = vaultDir(DIRECTORY_MOVIES)
        // 3 725 000 ms is 3725 s, or 1 h 2 min 5 s, so the expected length is 01:02:05; 65 000 ms
        // is 65 s, shown as 01:05 with no hours part.
        ShadowMediaMetadataRetriever.addMetadata(file(movies, "long.mp4").path, METADATA_KEY_DURATION, "3725000")
        ShadowMediaMetadataRetriever.addMetadata(file(movies, "short.mp4").path, METADATA_KEY_DURATION, "65000")
        val broken = file(movies, "broken.mp4").path
        // Opening this file in the retriever throws, which the scan turns into 00:00.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken), IllegalArgumentException())
        val (_, vm) = startApp()

        scan(vm)

        assertEquals(mapOf("long.mp4" to "01:02:05", "short.mp4" to "01:05", "broken.mp4" to "00:00"),
            vm.videosState.value!!.associate { it.name to it.duration })
    }

    @Test
    fun transferReportsFalseForNothingPickedAFolderInTheWayAndAnUnlockOntoAnExistingFile() {
        PickedDocuments.install()
        // A folder named like the picked file stands where the locked copy would go.
        File(music, "folder.mp3").mkdirs()
        file(music, "kept.mp3", "vault copy")
        // A public file of the same name blocks the unlock of kept.mp3, and both copies must keep
        // their text.
        file(publicDownloads, "kept.mp3", "already public")
        val (_, vm) = startApp()
        scan(vm)

        assertEquals("false" to arrayListOf<DocumentItem>(), transfer(vm, arrayListOf(), "audios", lock = true))
        assertEquals("false" to arrayListOf<DocumentItem>(), transfer(vm, arrayListOf(pick("folder.mp3", "x")), "audios", lock = true))
        val kept = vm.audiosState.value!!.filter { it.name == "kept.mp3" }
        assertEquals("false" to arrayListOf<DocumentItem>(), transfer(vm, ArrayList(kept), "audios", lock = false))
        assertEquals("vault copy", File(music, "kept.mp3").readText())
        assertEquals("already public", File(publicDownloads, "kept.mp3").readText())
    }

    @Test
    fun lockLeavesAPickedFileThatCannotBeReadWhereItIs() {
        PickedDocuments.install()
        val (_, vm) = startApp()
        val unreadable = pick("gone.mp3", "only copy")
        val picked = unreadable.path
        // Every open of a picked file now throws, as if access to it had been taken away.
        PickedDocuments.onOpen = { throw FileNotFoundException("revoked") }

        val (status, moved) = transfer(vm, arrayListOf(unreadable), "audios", lock = true)

        // reported as a failure, and the item still points at the picked document
        assertEquals("false" to emptyList<DocumentItem>(), status to moved)
        // The failed lock must not rewrite the item's path to a vault location.
        assertEquals(picked, unreadable.path)
        assertEquals("only copy", File(PickedDocuments.dir(), "gone.mp3").readText())
    }

    @Test
    fun deleteReportsStoppedOnceWhenCancelledAndFalseForNothingSelected() {
        // Installed under MediaStore's authority, so the app's media-entry delete reaches
        // PickedDocuments.delete and its hook.
        PickedDocuments.install(MediaStore.AUTHORITY)
        val files = (1..2).map { file(music, "a$it.mp3") }
        val (_, vm) = startApp()
        scan(vm)
        PickedDocuments.onDelete = { vm.clearPendingFlag() } // the user cancels as the first file's media entry goes
        val reports = mutableListOf<Pair<String, List<String>>>()

        // Sorted by name so a1.mp3 is deleted first and its media delete triggers the cancel.
        vm.deleteFiles(ArrayList(vm.audiosState.value!!.sortedBy { it.name })) { status, list -> reports += status to list.map { it.name } }
        vm.deleteFiles(arrayListOf()) { status, list -> reports += status to list.map { it.name } }

        assertEquals(listOf("stopped" to listOf("a1.mp3"), "false" to emptyList()), reports)
        // a1.mp3 is gone, and a2.mp3 is left because the job stopped before it.
        assertEquals(listOf(false, true), files.map { it.exists() })
    }

    @Test
    fun removeFromListTakesCapturesFirstAndReportsFalseForAnUnknownListOrNoMatch() {
        file(File(VaultFixtures.ctx.getExternalFilesDir(null), "intruder_captures"), "c.jpg")
        file(music, "a.mp3")
        val (_, vm) = startApp()
        scan(vm)
        val capture = ArrayList(vm.allItemsState.value!!)
        val results = mutableListOf<Any?>()

        // The first call names a list that does not exist, and the second looks in the audio list,
        // where the capture is absent. Only the third call, with the capture kind, removes it.
        vm.removeFilesFromList(capture, "unknown", "locked") { results += it }
        vm.removeFilesFromList(capture, "audios", "locked") { results += it }
        vm.removeFilesFromList(capture, "audios", "capture") { results += it }

        assertEquals(listOf(false, false, true), results)
        assertTrue(vm.allItemsState.value!!.isEmpty())
        // The audio list keeps its file through all three calls.
        assertEquals(listOf("a.mp3"), vm.audiosState.value!!.map { it.name })
    }
}
