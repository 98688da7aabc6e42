package app.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table classes in app.storage.dao. The handle is typed Object because every caller
 * casts it to SQLiteDatabase.
 */
public class Database {
    public final Object database;

    public Database(SQLiteDatabase database) {
        this.database = database;
    }
}
