/*
 * Checks the image preview's restore, delete and share actions, each reached the way a user
 * reaches it. Files are written into the vault folders before unlockVault starts the app, so the
 * first scan finds them. Restore and delete then run off the main thread, and waitUntil holds each
 * test until the navigation that ends the action has happened.
 */
package secret.calculator.vault.previews

import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

/** The image preview, opened by tapping a locked image in the Images vault (or an intruder capture). */
@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {

    @Test
    fun restoreMovesTheImageToDownloadsAndOutOfTheVaultList() {
        // The later modification time makes beach.jpg the newest and so the first row; city.jpg
        // stays behind as the image that is not restored.
        val locked = lockedFile(Environment.DIRECTORY_PICTURES, "beach.jpg").apply { setLastModified(2_000_000L) }
        lockedFile(Environment.DIRECTORY_PICTURES, "city.jpg").setLastModified(1_000_000L)
        val activity = unlockVault()
        activity.openFirstItem(R.id.lockedImagesScreen) // newest first: beach.jpg
        assertEquals(R.id.imagePreviewScreen, activity.destination)
        val preview = activity.current()
        assertEquals("Restore to gallery", preview.text(R.id.action_button))
        preview.tap(R.id.action_button)
        confirm("Restore photo")
        waitUntil { activity.destination == R.id.lockedImagesScreen }
        assertTrue(downloaded("beach.jpg").exists())
        assertFalse(locked.exists())
        // city.jpg is the one image left in the vault list.
        assertEquals(1, activity.current().requireView().findViewById<RecyclerView>(R.id.media_recycler_view).adapter!!.itemCount)
        // Back on home, the gallery card's count also reads 1.
        activity.navController.popBackStack()
        Previews.idle()
        assertEquals("1", activity.findViewById<TextView>(R.id.gallery_count).text.toString())
    }

    @Test
    fun deleteRemovesTheIntruderCaptureAndCloses() {
        val capture = lockedFile("intruder_captures", "intruder.jpg")
        val activity = unlockVault()
        // The capture is opened by navigating with its path, its name and the fromIntruder flag,
        // with no list in between.
        activity.navController.navigate(R.id.imagePreviewScreen, Bundle().apply {
            putString("imageUrl", capture.absolutePath); putString("imageName", capture.name); putBoolean("fromIntruder", true)
        })
        Previews.idle()
        activity.current().tap(R.id.delete_button)
        confirm("Delete")
        // Deleting a capture returns to home rather than to an images list.
        waitUntil { activity.destination == R.id.fragment_container_main }
        assertFalse(capture.exists())
    }

    @Test
    fun shareSendsTheImageThroughAChooser() {
        val locked = lockedFile(Environment.DIRECTORY_PICTURES, "beach.jpg")
        val activity = unlockVault()
        activity.openFirstItem(R.id.lockedImagesScreen)
        // toolbar_apply is the preview's share control.
        activity.current().tap(R.id.toolbar_apply)
        activity.assertSharedThroughChooser("Share Image", locked)
    }
}
