package secret.calculator.vault.vaults

import android.content.Intent
import android.os.Environment
import app.ads.AdStateHolder
import app.vault.lockedfiles.FileViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import secret.calculator.vault.R

/** Files vault (LockedFilesScreen + app/vault/lockedfiles): the shared jobs, and a tap opening the file in an outside viewer. */
@RunWith(RobolectricTestRunner::class)
class FilesVaultTest : VaultScreenTest() {
    override val homeAction = R.id.apkFilesFragment
    override val screenId = R.id.lockedFilesScreen
    override val folder: String = Environment.DIRECTORY_DOWNLOADS
    override val addButton = R.id.add_files
    override val title = "Files"
    override val mimeTypes = listOf(
        "application/zip", "application/x-rar-compressed", "application/x-7z-compressed",
        "application/vnd.android.package-archive", "application/java-archive", "application/json", "application/xml",
        "application/x-iso9660-image", "application/x-bittorrent", "font/ttf", "font/otf")
    override val sample = "zip"
    override val pickTitle = "Files selected"
    override val deleteTitle = "Delete files"
    override val unlockTitle = "Unlock files"
    override val unlockedText = "The files were moved out of the vault."
    override val emptyToast: String? = null

    @Test
    fun tappingAFileOpensItInAnOutsideViewer() {
        locked("data.zip")
        open(1)
        tapRow(0)
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/zip", view.type)
        assertEquals("data.zip", view.data!!.lastPathSegment)
        assertEquals("secret.calculator.vault.provider", view.data!!.authority)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(AdStateHolder.launchedExternalActivity)
    }

    @Test
    fun everyFileTypeShowsTheOneFilesIcon() {
        locked("data.zip", "conf.json")
        open(2)
        row(0)
        val icons = (0..1).map { shadowOf((list.findViewHolderForAdapterPosition(it) as FileViewHolder).binding.typeIcon.drawable).createdFromResId }
        assertEquals(listOf(R.drawable.all, R.drawable.all), icons)
    }
}
