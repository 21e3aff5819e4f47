package secret.calculator.vault.home

import android.os.Environment
import android.view.View
import app.ads.AdStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import secret.calculator.vault.R
import java.io.File

/** Home: each card opens its screen, the vault counts, the notification prompt, and the launch screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : HomeTestSupport() {

    @Test
    fun eachCardOpensItsScreen() {
        val activity = unlock()
        val cards = listOf(
            IMAGES_CARD to R.id.lockedImagesScreen, VIDEOS_CARD to R.id.lockedVideosScreen,
            AUDIOS_CARD to R.id.lockedAudiosScreen, DOCUMENTS_CARD to R.id.lockedDocumentsScreen,
            FILES_CARD to R.id.lockedFilesScreen, NOTES_CARD to R.id.allNotesScreen,
            ICON_BUTTON to R.id.changeIconScreen, LOCK_BUTTON to R.id.calculatorScreen,
        )
        for ((card, screen) in cards) {
            activity.navController.navigate(R.id.fragment_container_main)
            idle()
            activity.press(card)
            assertEquals(activity.resources.getResourceEntryName(screen), activity.screen()?.let { activity.resources.getResourceEntryName(it) })
        }
    }

    @Test
    fun countsShowTheFilesInEachVault() {
        val app = RuntimeEnvironment.getApplication()
        listOf(Environment.DIRECTORY_PICTURES to 2, Environment.DIRECTORY_MOVIES to 1, Environment.DIRECTORY_MUSIC to 3,
            Environment.DIRECTORY_DOCUMENTS to 0, Environment.DIRECTORY_DOWNLOADS to 4).forEach { (dir, count) ->
            val folder = app.getExternalFilesDir(dir)!!.apply { mkdirs() }
            repeat(count) { File(folder, "file$it.bin").writeText("x") }
        }
        AdStateHolder.allFilesFromDevicePicked = false // the scan runs once per process; earlier tests ran it
        val activity = unlock()
        Thread.sleep(1000)
        later(1100)
        val shown = activity.shown()
        fun countAfter(label: String) = shown[shown.indexOf(label) + 1]
        assertEquals(listOf("2", "1", "3", "0", "4"), listOf("Images", "Videos", "Audios", "Documents", "Files").map(::countAfter))
    }

    @Test
    fun notificationPromptAsksForThePermission() {
        AdStateHolder.notificationDialogShown = false // shown once per process
        val activity = unlock()
        later(1600)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_allow).performClick()
        idle()
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun launchScreenMovesOnToTheCalculator() {
        val activity = unlock()
        activity.navController.navigate(R.id.launchingCalculatorScreen)
        later(5500)
        assertEquals(R.id.calculatorScreen, activity.screen())
    }
}
