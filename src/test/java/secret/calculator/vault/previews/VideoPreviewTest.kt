package secret.calculator.vault.previews

import android.os.Environment
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.previews.Previews.assertSharedThroughChooser
import secret.calculator.vault.previews.Previews.confirm
import secret.calculator.vault.previews.Previews.current
import secret.calculator.vault.previews.Previews.destination
import secret.calculator.vault.previews.Previews.downloaded
import secret.calculator.vault.previews.Previews.lockedFile
import secret.calculator.vault.previews.Previews.openFirstItem
import secret.calculator.vault.previews.Previews.tap
import secret.calculator.vault.previews.Previews.text
import secret.calculator.vault.previews.Previews.unlockVault
import secret.calculator.vault.previews.Previews.waitUntil
import java.io.File

/** The video player dialog, opened by tapping a locked video in the Videos vault (ExoPlayer cannot decode here: no playback). */
@RunWith(RobolectricTestRunner::class)
class VideoPreviewTest {

    private lateinit var clip: File

    private fun openClip(): MainActivity {
        clip = lockedFile(Environment.DIRECTORY_MOVIES, "clip.mp4")
        val activity = unlockVault()
        activity.openFirstItem(R.id.lockedVideosScreen)
        assertEquals(R.id.mediaPlayerScreen, activity.destination)
        return activity
    }

    @Test
    fun unlockMovesTheVideoToDownloadsAndCloses() {
        val activity = openClip()
        val player = activity.current() as DialogFragment
        assertEquals("clip.mp4", player.text(R.id.video_title_text))
        assertEquals("Unlock", player.text(R.id.action_button))
        player.tap(R.id.action_button)
        confirm("Unlock video")
        waitUntil { activity.destination == R.id.lockedVideosScreen && !player.isAdded }
        assertTrue(downloaded("clip.mp4").exists())
        assertFalse(clip.exists())
    }

    @Test
    fun shareSendsTheVideoThroughAChooser() {
        val activity = openClip()
        activity.current().tap(R.id.share_icon)
        activity.assertSharedThroughChooser("Share Video", clip)
    }
}
