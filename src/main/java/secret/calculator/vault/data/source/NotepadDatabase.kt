/*
 * A Room database at schema version 1 whose only entity is Note. notepadDao is declared nullable,
 * but NotepadDatabase_Impl overrides it with a non-null return.
 */
package secret.calculator.vault.data.source

import androidx.room.Database
import androidx.room.RoomDatabase
import secret.calculator.vault.data.models.Note

/**
 * The notes database ("roomTable"), built by Room.databaseBuilder, which creates
 * NotepadDatabase_Impl.
 */
@Database(entities = [Note::class], version = 1)
abstract class NotepadDatabase : RoomDatabase() {
    abstract fun notepadDao(): NotepadDao?
}
