package app.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

/**
 * The profile table. ProfileLoadTask reads the columns by index in this order.
 */
public final class ProfileTable extends Database {
    public static final String[] COLUMNS = {
            "id", "name", "gender", "birthDate", "heightCm", "height",
            "preferredHeightUnit", "color", "emails", "chose"
    };

    public ProfileTable(SQLiteDatabase database) {
        super(database);
    }
}
