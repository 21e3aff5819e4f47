/*
 * Exposes only the RoomDatabase its implementation runs against and declares no queries of its
 * own.
 */
package secret.calculator.vault.data.source

import androidx.room.RoomDatabase

/**
 * The notes dao. Its statements are app.vault.NoteStatementAction, run on [database].
 */
interface NotepadDao {
    val database: RoomDatabase
}
