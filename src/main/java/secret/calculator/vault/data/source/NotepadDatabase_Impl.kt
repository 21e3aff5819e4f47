/*
 * Concrete NotepadDatabase that supplies the NotesSchemaCallback open delegate, an invalidation
 * tracker over the single notes table, and one dao built on first use. The type-converter,
 * auto-migration-spec and auto-migration answers are all empty. The open delegate reports the
 * opened connection through onDatabaseOpened so the tracker can use it.
 */
package secret.calculator.vault.data.source

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.vault.NotesSchemaCallback
import kotlin.reflect.KClass

/**
 * What Room's annotation processor would generate for NotepadDatabase: the open delegate
 * (NotesSchemaCallback), the invalidation tracker over `notes` and the dao.
 */
class NotepadDatabase_Impl : NotepadDatabase() {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls to notepadDao still
     * share one instance.
     */
    private val _notepadDao: Lazy<NotepadDao> = lazy { NotepadDao_Impl(this) }

    /**
     * Each call builds a new NotesSchemaCallback bound to this database.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = NotesSchemaCallback(this)

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // With no shadow tables and no views, only writes to notes are reported. The name must
        // match Note's tableName exactly, or no change would be seen.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "notes")
    }

    override fun clearAllTables() {
        // Empties notes, the only table. The false argument says there are no foreign keys to
        // handle while clearing.
        super.performClear(false, "notes")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // Maps the dao interface to the converters it needs, here an empty list.
        typeConvertersMap[NotepadDao::class] = NotepadDao_Impl.getRequiredConverters()
        return typeConvertersMap
    }

    /**
     * Empty, so Room has no automatic migration specs to look up.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Returns no migrations, so any schema version change needs migrations supplied elsewhere when
     * the database is built.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = mutableListOf()

    /**
     * Every call returns the same NotepadDao_Impl, built on first use.
     */
    override fun notepadDao(): NotepadDao = _notepadDao.value

    /** Called by the open delegate once the database is open. */
    fun onDatabaseOpened(connection: SQLiteConnection) {
        // Hands the newly opened connection to the invalidation tracker so it can start watching
        // notes.
        internalInitInvalidationTracker(connection)
    }
}
