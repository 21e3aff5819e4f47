/*
 * Runs one write against the notes table on the SQLite connection passed to invoke. The operation
 * code picks the statement: a delete by id, or an insert-or-replace of the whole row. The
 * statement is prepared, bound and stepped inside use, so it is closed before invoke returns.
 */
package app.vault

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import secret.calculator.vault.data.models.Note as FileOptionsItem
import secret.calculator.vault.data.source.NotepadDao

// Deletes the note when operation is 0, otherwise inserts or replaces it.
class NoteStatementAction(
    owner: NotepadDao,
    val note: FileOptionsItem,
    val operation: Int
) : (Any?) -> Any {

    /**
     * The argument must be a SQLiteConnection, or the cast throws ClassCastException.
     */
    override fun invoke(connection: Any?): Any {
        val connection = connection as SQLiteConnection
        when (operation) {
            0 -> {
                // Bind indexes start at 1, so the note id fills the single placeholder.
                connection.prepare("DELETE FROM `notes` WHERE `id` = ?").use<SQLiteStatement, Unit> { st ->
                            st.bindLong(1, note.id)
                            st.step()
                        }
                
                // changes() counts the rows touched by the most recent statement on this
                // connection, so it has to run right after the delete and on the same connection.
                connection.prepare("SELECT changes()").use<SQLiteStatement, Long> { st ->
                    st.step()
                    st.getLong(0)
                }
                
            }
            else -> {
                // nullif turns a bound id of 0 into NULL, and any other id is bound unchanged. For
                // example, id 0 is stored as NULL, while id 5 replaces any existing row that
                // conflicts with id 5.
                connection.prepare("INSERT OR REPLACE INTO `notes` (`id`,`title`,`description`,`timestamp`) VALUES (nullif(?, 0),?,?,?)").use<SQLiteStatement, Unit> { st ->
                    st.bindLong(1, note.id)
                    // Title and description are never null: the entity's fields are non-null and saveNote
                    // turns a missing one into empty text.
                    note.title?.let { st.bindText(2, it) } ?: st.bindNull(2)
                    note.description?.let { st.bindText(3, it) } ?: st.bindNull(3)
                    st.bindLong(4, note.timestamp)
                    st.step()
                }
            }
        }
        // Both branches return Unit, so callers get no count or row id back.
        return Unit
    }
}
