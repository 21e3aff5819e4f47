package secret.calculator.vault.vaults

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.R

/** Videos vault (CydeLinScreen + cydelin/): the shared jobs, and a tap opening the video player. */
@RunWith(RobolectricTestRunner::class)
class VideosVaultTest : VaultScreenTest() {
    override val homeAction = R.id.videoFilesFragment
    override val screenId = R.id.lockedVideosScreen
    override val folder: String = Environment.DIRECTORY_MOVIES
    override val addButton = R.id.add_videos
    override val title = "Videos"
    override val mimeTypes = listOf("video/*")
    override val sample = "mp4"
    override val pickTitle = "Videos selected"
    override val deleteTitle = "Delete videos"
    override val unlockTitle = "Unlock videos"
    override val unlockedText = "The items were moved out of the vault."
    override val emptyToast: String? = "No videos selected"

    @Test
    fun tappingAVideoOpensThePlayer() {
        val (video) = locked("clip.mp4")
        open(1)
        tapRow(0)
        assertEquals(R.id.mediaPlayerScreen, activity.navController.currentDestination?.id)
        assertEquals(video.absolutePath, activity.navController.currentBackStackEntry!!.arguments!!.getString("videoPath"))
    }
}
