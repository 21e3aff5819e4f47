package app.vault.files

import databinding.AllNotesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Collects a progress count of the vault screens' progress dialogs (kinds 3 to 14, one per
 * collector) and shows each value as "value/total" and a percentage on the dialog, on the main
 * thread.
 */
class DocumentsStateHandler(
    val binding: AllNotesBinding,
    val total: Int,
    val kind: Int
) : FlowCollector<Int> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Int) {
        withContext(
            Dispatchers.Main,
            ProgressUpdateJob(binding, value, total, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
