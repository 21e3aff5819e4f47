/*
 * Tests the videos vault screen. Its overrides give the inherited VaultScreenTest the screen's
 * destination ids, Movies folder, add button, video MIME filter, sample extension and dialog
 * texts. Its own two tests check that tapping a locked video navigates to the media player with
 * that file's path. They also check that the grid shows durations for both locked videos and newly
 * picked ones.
 */
package secret.calculator.vault.vaults

import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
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
        // Only the first element of what locked returns is kept; its absolute path is what the
        // player must receive.
        val (video) = locked("clip.mp4")
        open(1)
        tapRow(0)
        assertEquals(R.id.mediaPlayerScreen, activity.navController.currentDestination?.id)
        // The player gets the file as an absolute path in the videoPath argument.
        assertEquals(video.absolutePath, activity.navController.currentBackStackEntry!!.arguments!!.getString("videoPath"))
    }

    /** The grid shows each video's length (read by the platform's metadata retriever, answered here by Robolectric's). */
    @Test
    fun lockedAndPickedVideosShowTheirDurations() {
        val (short) = locked("short.mp4")
        // 65000 ms is 65 s, which is 1 min 5 s, so the row reads "01:05".
        ShadowMediaMetadataRetriever.addMetadata(short.absolutePath, METADATA_KEY_DURATION, "65000")
        open(1)
        assertEquals("01:05", duration(0))

        // The duration is keyed by the picked content URI, so it is registered before the picker
        // answers; 3725000 ms is 3725 s, which is 1 h 2 min 5 s, or "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse("content://picked.vault/document/long.mp4")), METADATA_KEY_DURATION, "3725000")
        tap(addButton)
        answerPicker("long.mp4")
        dialogTap(R.id.dialog_confirm)
        // The add finishes later, so the test polls until the result dialog offers its okay
        // button.
        waitUntil { dialog()?.findViewById<View>(R.id.okay_button) != null }
        dialogTap(R.id.okay_button)
        // The expected order puts the picked video at row 0, above short.mp4.
        waitUntil { list.adapter!!.itemCount == 2 }
        // the picked video's length is read from the picker's document as it is added
        assertEquals(listOf("01:02:05", "01:05"), (0..1).map { duration(it) })
    }

    private fun duration(position: Int) = row(position).findViewById<TextView>(R.id.video_duration_text).text.toString()
}
