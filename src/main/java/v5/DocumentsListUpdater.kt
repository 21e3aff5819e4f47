/*
 * Shows a loaded documents list, or the empty layout when the list is null or empty. The empty
 * case leaves documentItems and the adapter untouched and hides the select-all checkbox.
 */
package v5

import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen

import model.DocumentItem
import com.bumptech.glide.UiUtils

fun LockedDocumentsScreen.updateDocumentsList(docs: ArrayList<DocumentItem>?) {
    if (!docs.isNullOrEmpty()) {
        documentItems = docs
        with(adapter) {
            files = docs
            // Counts the items already flagged, so two selected out of five gives 2;
            // notifyDataSetChanged then redraws every row.
            selectedIndex = docs.count { it.isSelected }
            notifyDataSetChanged()
        }
        hideLoadingShimmer()
        UiUtils.hide(binding.emptyLayout)
        UiUtils.show(binding.mediaRecyclerView)
        binding.toolbar.selectAllCheckBox.isClickable = true
        binding.toolbar.selectAllCheckBox.isEnabled = true
        UiUtils.show(binding.toolbar.selectAllCheckBox)
    } else {
        hideLoadingShimmer()
        UiUtils.show(binding.emptyLayout)
        UiUtils.hide(binding.toolbar.selectAllCheckBox)
    }
}
