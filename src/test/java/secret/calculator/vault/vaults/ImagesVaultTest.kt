package secret.calculator.vault.vaults

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.R

/** Images vault (VelriTixScreen): the shared jobs, and a tap opening the image preview. */
@RunWith(RobolectricTestRunner::class)
class ImagesVaultTest : VaultScreenTest() {
    override val homeAction = R.id.photoFilesFragment
    override val screenId = R.id.lockedImagesScreen
    override val folder: String = Environment.DIRECTORY_PICTURES
    override val addButton = R.id.add_images
    override val title = "Images"
    override val mimeTypes = listOf("image/*")
    override val sample = "jpg"
    override val pickTitle = "Images selected"
    override val deleteTitle = "Delete images"
    override val unlockTitle = "Unlock images"
    override val unlockedText = "The items were moved out of the vault."
    override val emptyToast: String? = "No items selected"

    @Test
    fun tappingAnImageOpensThePreview() {
        val (image) = locked("beach.jpg")
        open(1)
        tapRow(0)
        assertEquals(R.id.imagePreviewScreen, activity.navController.currentDestination?.id)
        assertEquals(image.absolutePath, screen.requireArguments().getString("imageUrl"))
    }
}
