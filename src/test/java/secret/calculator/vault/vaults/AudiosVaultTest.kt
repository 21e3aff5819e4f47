/*
 * Fills in the values that VaultScreenTest reads for the audios vault: the home action and screen
 * ids, the public music folder, the add button, the accepted MIME types, the sample extension, and
 * the titles and texts its dialogs are expected to show. It adds one test of its own, in which
 * tapping a locked audio row opens the player dialog with that file's path.
 */
package secret.calculator.vault.vaults

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.R

/** Audios vault (LockedAudiosScreen, logic in app/vault/files): the shared jobs, and a tap opening the audio player. */
@RunWith(RobolectricTestRunner::class)
class AudiosVaultTest : VaultScreenTest() {
    override val homeAction = R.id.audioFilesFragment
    override val screenId = R.id.lockedAudiosScreen
    override val folder: String = Environment.DIRECTORY_MUSIC
    override val addButton = R.id.add_audios
    override val title = "Audios"
    override val mimeTypes = listOf("audio/*")
    override val sample = "mp3"
    override val pickTitle = "Audios selected"
    override val deleteTitle = "Delete audios"
    override val unlockTitle = "Unlock audios"
    override val unlockedText = "The audios were moved out of the vault."
    /**
     * The type is nullable, and this vault supplies a toast text for an action taken with nothing
     * selected.
     */
    override val emptyToast: String? = "Select at least one item first"

    @Test
    fun tappingAnAudioOpensThePlayer() {
        // Only the first element of the locked result is kept. Its absolutePath is compared below.
        val (song) = locked("song.mp3")
        open(1)
        tapRow(0)
        assertEquals(R.id.audioPlayerDialog, activity.navController.currentDestination?.id)
        // The player receives the file's absolute path as its "audioPath" argument.
        assertEquals(song.absolutePath, activity.navController.currentBackStackEntry!!.arguments!!.getString("audioPath"))
    }
}
