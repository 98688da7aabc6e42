package app.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

/**
 * The PREFERENCE table: settings kept in the database, read as key name, value and type.
 */
public final class PreferenceTable extends Database {
    public static final String[] COLUMNS = {
            "keyName", "keyValue", "type"
    };

    public PreferenceTable(SQLiteDatabase database) {
        super(database);
    }
}
