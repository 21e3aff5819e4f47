package app.vault;

import database.SchemaDelegate;

import validation.ValidationOutcome;

import com.bumptech.glide.UiUtils;

import java.util.HashMap;
import java.util.HashSet;

import secret.calculator.vault.data.source.NotepadDatabase_Impl;

import components.AppComponents;

import storage.DatabaseConnection;

import tables.ColumnSpec;
import tables.TableSpec;

public final class NotesSchemaCallback extends SchemaDelegate {
    public final NotepadDatabase_Impl database;

    public NotesSchemaCallback(NotepadDatabase_Impl notepadDatabases_Impl) {
        // The first hash must equal the identity_hash written in createTables; changing the notes
        // table means updating both and the version.
        super(1, "a51432cca182d74a503d84c7a9fbb1c8", "5a9f7fb5097a6632a22d527b9d541bf1");
        this.database = notepadDatabases_Impl;
    }

    @Override // SchemaDelegate
    public final void createTables(DatabaseConnection db) {
        // IF NOT EXISTS makes a repeated run harmless.
        AppComponents.execSql(db, "CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        AppComponents.execSql(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single fixed row, and OR REPLACE keeps it single.
        AppComponents.execSql(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a51432cca182d74a503d84c7a9fbb1c8')");
    }

    @Override // SchemaDelegate
    public final void dropTables(DatabaseConnection db) {
        // Only notes is dropped; room_master_table stays.
        AppComponents.execSql(db, "DROP TABLE IF EXISTS `notes`");
    }

    @Override // SchemaDelegate
    public final void onCreated(DatabaseConnection db) {
    }

    @Override // SchemaDelegate
    public final void onOpened(DatabaseConnection db) {
        this.database.onDatabaseOpened(db);
    }

    @Override // SchemaDelegate
    public final void afterMigration(DatabaseConnection db) {
    }

    @Override // SchemaDelegate
    public final void beforeMigration(DatabaseConnection db) {
        UiUtils.prepareForMigration(db);
    }

    // Compares the expected notes table with the one found in the database.
    @Override // SchemaDelegate
    public final ValidationOutcome validateSchema(DatabaseConnection db) {
        HashMap map = new HashMap(4);
        // Every column here must match the CREATE statement; only id has 1 as its first argument,
        // matching its PRIMARY KEY.
        map.put("id", new ColumnSpec(1, "id", "INTEGER", null, true, 1));
        map.put("title", new ColumnSpec(0, "title", "TEXT", null, true, 1));
        map.put("description", new ColumnSpec(0, "description", "TEXT", null, true, 1));
        map.put("timestamp", new ColumnSpec(0, "timestamp", "INTEGER", null, true, 1));
        // Both sets stay empty because createTables defines nothing beyond the columns.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableSpec expected = new TableSpec("notes", map, hashSet, hashSet2);
        TableSpec found = AppComponents.readTableInfo(db, "notes");
        // On mismatch, both specs go into the message so the difference can be read.
        if (!expected.equals(found)) {
            return new ValidationOutcome("notes(secret.calculator.vault.data.models.Note).\n Expected:\n" + expected + "\n Found:\n" + found, false);
        }
        return new ValidationOutcome(null, true);
    }
}
