/*
 * Writes rows of MEDICATION_PLAN, each linking one time value to a medication id: addPlan inserts
 * a single row and deleteByMedicationId removes every row of one medication.
 */
package app.storage.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

import com.dormevo.renbebex.bean.MedicationPlan;

/**
 * The MEDICATION_PLAN table: the times of day of each medication.
 */
public final class MedicationItemTable extends Database {
    public static final String[] COLUMNS = {
            "rowid as _id", "medicationId", "timeValue"
    };

    public MedicationItemTable(SQLiteDatabase database) {
        super(database);
    }

    public void addPlan(MedicationPlan plan) {
        ContentValues values = new ContentValues();
        values.put("medicationId", plan.getMedicationId());
        values.put("timeValue", plan.getTimeValue());
        ((SQLiteDatabase) database).insert("MEDICATION_PLAN", null, values);
    }

    /**
     * The id is passed as a bound argument; an id with no rows deletes nothing and raises no
     * error.
     */
    public void deleteByMedicationId(long medicationId) {
        ((SQLiteDatabase) database).delete("MEDICATION_PLAN", "medicationId=?",
                new String[]{String.valueOf(medicationId)});
    }
}
