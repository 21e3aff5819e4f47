/*
 * Compares notes cast from Any?; a null or non-Note argument throws, and every kind except 16
 * compares by lowercased title.
 */
package app.sorting

import secret.calculator.vault.data.models.Note

/**
 * Orders notes: kind 16 puts the newest first (timestamp), kind 15 orders by title, ignoring
 * case, as NotesViewModel.applySortOption does.
 */
class SortComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val first = a as Note
        val second = b as Note
        return when (kind) {
            // The operands are swapped to sort in descending order: timestamps 5 and 9 give
            // 9.compareTo(5) > 0, so the newer note sorts first.
            16 -> second.timestamp.compareTo(first.timestamp)
            else -> first.title.lowercase().compareTo(second.title.lowercase())
        }
    }
}
