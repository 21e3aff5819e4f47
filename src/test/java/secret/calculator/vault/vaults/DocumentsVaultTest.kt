package secret.calculator.vault.vaults

import android.os.Environment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import secret.calculator.vault.R

/** Documents vault (LockedDocumentsScreen + v5/): the shared jobs. */
@RunWith(RobolectricTestRunner::class)
class DocumentsVaultTest : VaultScreenTest() {
    override val homeAction = R.id.docFilesFragment
    override val screenId = R.id.lockedDocumentsScreen
    override val folder: String = Environment.DIRECTORY_DOCUMENTS
    override val addButton = R.id.add_files
    override val title = "Documents"
    override val mimeTypes = listOf(
        "application/pdf", "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "application/rtf",
        "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet",
        "application/vnd.oasis.opendocument.presentation", "text/csv")
    override val sample = "pdf"
    override val pickTitle = "Files selected"
    override val deleteTitle = "Delete documents"
    override val unlockTitle = "Unlock documents"
    override val unlockedText = "The documents were moved out of the vault."
    override val emptyToast: String? = "No items selected"
}
