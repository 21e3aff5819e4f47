package C0

import androidx.recyclerview.widget.AsyncListDiffer

/** The notes list's differ (NotesAdapter): RecyclerView's AsyncListDiffer over any items. */
typealias g_2 = AsyncListDiffer<Any?>
