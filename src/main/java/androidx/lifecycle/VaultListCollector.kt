/*
 * Each emission is cast and routed at once; emit suspends on nothing itself, so every list is
 * handed over before the next value is collected.
 */
package androidx.lifecycle

import app.vault.lockedfiles.LockedFilesUpdater
import cydelin.VideoListUpdater
import kotlinx.coroutines.flow.FlowCollector
import model.DocumentItem
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen
import v5.updateDocumentsList

/**
 * Hands each list a vault's state flow emits to that screen's list updater: 3 documents,
 * 4 files, 6 videos.
 */
class VaultListCollector(val target: Any, val kind: Int) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // A null value passes this nullable cast and reaches the updater as null; a non-ArrayList
        // value throws ClassCastException, and element types are not checked at runtime.
        val items = value as ArrayList<DocumentItem>?
        when (kind) {
            3 -> (target as LockedDocumentsScreen).updateDocumentsList(items)
            4 -> LockedFilesUpdater(items, target as LockedFilesScreen).update()
            6 -> VideoListUpdater(items, target as CydeLinScreen).update()
        }
    }
}
