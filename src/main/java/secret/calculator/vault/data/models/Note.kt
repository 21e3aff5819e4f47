/*
 * Stores one note as a Room row. The four getter-only aliases have no backing field and just
 * return stored values, so text and content are always equal.
 */
package secret.calculator.vault.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the `notes` table. The constructor takes the time first, as the notes code builds it:
 * Note(timestamp, title, description, id); an id of 0 lets the database pick the next one.
 * The screens read description as text/content, timestamp as date and id as kind.
 */
@Entity(tableName = "notes")
data class Note(
    val timestamp: Long,
    val title: String,
    val description: String,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
) {
    val text: String get() = description
    val content: String get() = description
    val date: Long get() = timestamp
    /**
     * kind returns the row id, not a separate category value.
     */
    val kind: Long get() = id
}
