package app.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

/**
 * The MEDICATION_INTAKE table. MedicationIntakeDao reads the columns by index in this order.
 */
public final class MedicationIntakeTable extends Database {
    public static final String[] COLUMNS = {
            "rowid as _id", "profileId", "names", "types", "quantities",
            "recordDate", "recordTime", "tagIds", "notes"
    };

    public MedicationIntakeTable(SQLiteDatabase database) {
        super(database);
    }
}
