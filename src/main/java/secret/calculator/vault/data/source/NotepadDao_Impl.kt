/*
 * Keeps the database it is given. getRequiredConverters returns an empty list, so this dao needs
 * no type converters.
 */
package secret.calculator.vault.data.source

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * The dao implementation Room would generate: it holds the database its statements run on.
 */
class NotepadDao_Impl(override val database: RoomDatabase) : NotepadDao {

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
