package app.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

import com.dormevo.renbebex.bean.Medication;

import java.util.ArrayList;

/**
 * The MEDICATION table. fromCursor reads the columns by index in this order.
 */
public final class MedicationTable extends Database {
    public static final String[] columns = {
            "rowid as _id", "profileId", "name", "currentStock", "alarmStock",
            "quantity", "type", "week", "notes"
    };

    public MedicationTable(SQLiteDatabase database) {
        super(database);
    }

    /** Maps the row the cursor is on; it neither moves nor closes the cursor. */
    public static Medication fromCursor(Cursor cursor) {
        Medication medication = new Medication();
        medication.setId(cursor.getLong(0));
        medication.setProfileId(cursor.getInt(1));
        medication.setName(cursor.getString(2));
        medication.setCurrentStock(cursor.getFloat(3));
        medication.setAlarmStock(cursor.getFloat(4));
        medication.setQuantity(cursor.getFloat(5));
        medication.setType(cursor.getInt(6));
        medication.setWeek(cursor.getString(7));
        medication.setNotes(cursor.getString(8));
        return medication;
    }

    /** The selection is raw SQL built by the callers; the list is ordered by name. */
    public ArrayList<Medication> queryMedications(String selection) {
        ArrayList<Medication> list = new ArrayList<>();
        Cursor cursor = ((SQLiteDatabase) database).query(false, "MEDICATION", columns, selection,
                null, null, null, "name", null);
        if (cursor.moveToFirst()) {
            do {
                list.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
