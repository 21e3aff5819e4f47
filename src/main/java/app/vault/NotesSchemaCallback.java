/*
 * Room open delegate for the notes database at schema version 1. It creates the notes table and
 * Room's master table, drops notes on request, and checks that the stored notes table has the
 * expected shape. onOpen hands the connection to the database object, and onPreMigrate removes FTS
 * sync triggers before a migration runs.
 */
package app.vault;

import androidx.room.RoomOpenDelegate;

import androidx.room.RoomOpenDelegate.ValidationResult;

import androidx.room.util.DBUtil;

import java.util.HashMap;
import java.util.HashSet;

import secret.calculator.vault.data.source.NotepadDatabase_Impl;

import androidx.sqlite.SQLite;

import androidx.sqlite.SQLiteConnection;

import androidx.room.util.TableInfo;

public final class NotesSchemaCallback extends RoomOpenDelegate {
    public final NotepadDatabase_Impl database;

    public NotesSchemaCallback(NotepadDatabase_Impl notepadDatabases_Impl) {
        // The first hash is the same value written into room_master_table in createAllTables, so
        // the two must change together.
        super(1, "a51432cca182d74a503d84c7a9fbb1c8", "5a3949677a2aa7f365a40e10a6b681c6");
        this.database = notepadDatabases_Impl;
    }

    @Override // SchemaDelegate
    public final void createAllTables(SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row at a fixed id, so running this again overwrites the
        // stored hash instead of adding rows.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a51432cca182d74a503d84c7a9fbb1c8')");
    }

    @Override // SchemaDelegate
    public final void dropAllTables(SQLiteConnection db) {
        // Only notes is dropped; room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `notes`");
    }

    @Override // SchemaDelegate
    public final void onCreate(SQLiteConnection db) {
    }

    @Override // SchemaDelegate
    public final void onOpen(SQLiteConnection db) {
        this.database.onDatabaseOpened(db);
    }

    @Override // SchemaDelegate
    public final void onPostMigrate(SQLiteConnection db) {
    }

    @Override // SchemaDelegate
    public final void onPreMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Compares the expected notes table with the one found in the database.
    @Override // SchemaDelegate
    public final ValidationResult onValidateSchema(SQLiteConnection db) {
        HashMap map = new HashMap(4);
        // Every column here must match the CREATE statement; only id has 1 as its key position,
        // matching its PRIMARY KEY.
        map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        map.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        map.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        map.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // Both sets are empty because the notes table is expected to have no foreign keys and no
        // indices.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo expected = new TableInfo("notes", map, hashSet, hashSet2);
        TableInfo found = TableInfo.read(db, "notes");
        if (!expected.equals(found)) {
            // On a mismatch the message holds both table descriptions, so the expected and found
            // layouts can be compared directly.
            return new ValidationResult(false, "notes(secret.calculator.vault.data.models.Note).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new ValidationResult(true, null);
    }
}
