/*
 * Exercises MainActivity's home screen after unlock: card navigation, the file count for each
 * vault, the storage line built from StatFs, the notification and storage permission prompts, the
 * settings and update dialogs, the launch screen moving on, and the notes count. Timed steps are
 * reached with later, given a delay in milliseconds just past the step's own. Dialogs are found
 * through ShadowDialog. Where a test relies on a step that runs once per process, its process-wide
 * flag is reset first. The update tests swap in a FakeAppUpdateManager before calling
 * checkForAppUpdate.
 */
package secret.calculator.vault.home

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ads.AdStateHolder
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.home.HomeScreen
import java.io.File

/**
 * Home: each card opens its screen, the vault counts, the storage line, the permission prompts and dialogs, the update
 * check and its dialog, and the launch screen.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest : HomeTestSupport() {

    @Test
    fun eachCardOpensItsScreen() {
        val activity = unlock()
        val cards = listOf(
            R.id.gallery_card to R.id.lockedImagesScreen, R.id.videos_card to R.id.lockedVideosScreen,
            R.id.audio_card to R.id.lockedAudiosScreen, R.id.documents_card to R.id.lockedDocumentsScreen,
            R.id.files_card to R.id.lockedFilesScreen, R.id.notes_card to R.id.allNotesScreen,
            R.id.icon_button to R.id.changeIconScreen, R.id.lock_button to R.id.calculatorScreen,
        )
        for ((card, screen) in cards) {
            // Returns to home before each press, so every card is pressed from the same screen.
            activity.navController.navigate(R.id.fragment_container_main)
            idle()
            activity.press(card)
            // Compares resource entry names rather than ids, so a mismatch reads as screen names.
            assertEquals(activity.resources.getResourceEntryName(screen), activity.screen()?.let { activity.resources.getResourceEntryName(it) })
        }
    }

    @Test
    fun countsShowTheFilesInEachVault() {
        val app = RuntimeEnvironment.getApplication()
        // Downloads holds the files that the Files card counts, and Documents stays at zero.
        listOf(Environment.DIRECTORY_PICTURES to 2, Environment.DIRECTORY_MOVIES to 1, Environment.DIRECTORY_MUSIC to 3,
            Environment.DIRECTORY_DOCUMENTS to 0, Environment.DIRECTORY_DOWNLOADS to 4).forEach { (dir, count) ->
            val folder = app.getExternalFilesDir(dir)!!.apply { mkdirs() }
            repeat(count) { File(folder, "file$it.bin").writeText("x") }
        }
        AdStateHolder.allFilesFromDevicePicked = false // the scan runs once per process; earlier tests ran it
        val activity = unlock()
        // Real time lets the IO scan threads run, then later lets the delayed work on the looper
        // run.
        Thread.sleep(1000)
        later(1100)
        val shown = activity.shown()
        // Reads the text shown right after a label; for example, Audios is followed by 3.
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
        // Allow requests POST_NOTIFICATIONS and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun launchScreenMovesOnToTheCalculator() {
        val activity = unlock()
        activity.navController.navigate(R.id.launchingCalculatorScreen)
        // Within 5.5 s, the launch screen must have moved on to the calculator.
        later(5500)
        assertEquals(R.id.calculatorScreen, activity.screen())
    }

    /**
     * Throws if the primary navigation fragment is not the home screen, so call it only while home
     * is shown.
     */
    private fun MainActivity.home() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        .childFragmentManager.primaryNavigationFragment as HomeScreen

    @Test
    fun storageLineShowsUsedAndTotal() {
        // 4096-byte blocks: 64 GB in all, 500 MB of them used
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16_777_216, 16_649_216, 16_649_216)
        val activity = unlock()
        // 16 777 216 blocks × 4096 bytes is 64 GiB. 16 777 216 − 16 649 216 = 128 000 blocks in
        // use, and × 4096 that is 524 288 000 bytes, which is 500 × 1024 × 1024, shown as 500 MB.
        assertEquals("500 MB", activity.findViewById<TextView>(R.id.used_storage_text).text.toString())
        assertEquals("64.00 GB", activity.findViewById<TextView>(R.id.total_storage_text).text.toString())
    }

    @Test
    fun onSdk35StorageCountsAsGrantedSoNoStorageDialogShows() {
        val activity = unlock()
        later(900) // the storage check runs 800 ms after home opens
        assertEquals(R.id.fragment_container_main, activity.screen())
        // No dialog at all was shown, and home is still the current screen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun storageDialogAllowAsksForStorageAndCountsTheAnswer() {
        val activity = unlock()
        activity.home().showStoragePermissionDialog()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // btnSetDatePass is the allow button of this dialog.
        dialog.findViewById<View>(R.id.btnSetDatePass).performClick()
        idle()
        assertFalse(dialog.isShowing)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            request.requestedPermissions.toList())
        // Denied answers still count: the launch count stored under STORAGE_lAUNCH becomes 1.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(2) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(1, prefs.getInt("STORAGE_lAUNCH", 0))
    }

    @Test
    fun storageDialogCancelJustCloses() {
        val activity = unlock()
        activity.home().showStoragePermissionDialog()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnCancel).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // Cancel requests no permission.
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun goToSettingsDialogOpensTheAppsDetailsOrCloses() {
        val activity = unlock()
        activity.home().showSettingsDialog()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val intent: Intent = shadowOf(activity).nextStartedActivity
        // Positive opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), intent.data)

        activity.home().showSettingsDialog()
        idle()
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(second.isShowing)
        // The earlier read took the settings intent off the queue, so null here means the negative
        // button started nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun updateCheckWithoutPlayLeavesHomeAsItIs() {
        val activity = unlock() // every resume of home checks (AdsConfig.checkUpdateOnResume), with the real Play client
        later(3500)
        assertEquals(R.id.fragment_container_main, activity.screen())
        // No shown dialog contains the update button.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.btnUpdate) != null })
    }

    @Test
    fun updateDialogUpdateStartsTheImmediateFlow() {
        val activity = unlock()
        val home = activity.home()
        // Reports an update with version code 2 that allows the immediate flow, so
        // checkForAppUpdate shows the dialog.
        val play = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        // Replaced before the check, so the check queries the fake.
        home.appUpdateManager = play
        home.checkForAppUpdate()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // Update closes the dialog and starts the immediate flow on the fake.
        assertTrue(play.isImmediateFlowVisible)
    }

    @Test
    fun updateDialogCancelCloses() {
        val activity = unlock()
        val home = activity.home()
        val play = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        home.appUpdateManager = play
        home.checkForAppUpdate()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // wasShown is set while the update dialog is open and is cleared again by cancel.
        assertTrue(home.wasShown)
        dialog.findViewById<Button>(R.id.btnCancel).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(home.wasShown)
        assertFalse(play.isImmediateFlowVisible)
    }

    @Test
    fun notesCountIsHiddenAtZeroAndShownOnceANoteIsSaved() {
        val activity = unlock()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.notes_count).visibility)
        // Opens notes, adds one note with a title and content, saves it, then goes back home to
        // read the count.
        activity.press(R.id.notes_card)
        activity.press(R.id.notes_add_button)
        activity.type(R.id.note_title_input, "Shopping")
        activity.type(R.id.note_content_input, "Milk")
        activity.press(R.id.note_save_button)
        activity.navController.navigate(R.id.fragment_container_main)
        idle()
        val shown = activity.findViewById<TextView>(R.id.notes_count)
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals("1", shown.text.toString())
    }
}
