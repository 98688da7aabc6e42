/*
 * Gives access to medication intake records by wiring the cached intake table and the medication
 * table from the shared registry, and by reading intake rows into bean objects. The query is
 * wrapped in a read task and handed to TaskRunner.run, whose result is cast back to a list of
 * intakes. The insert, update and tag tasks in this package reach the same tables through this
 * dao's fields.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;
import app.storage.dao.MedicationIntakeTable;
import app.storage.dao.MedicationTable;
import app.storage.dao.TaskExecutor;

import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.ui.util.CalendarFormatHolder;

import java.util.ArrayList;
import java.util.List;

public final class MedicationIntakeDao extends CalendarFormatHolder {

    public final MedicationIntakeTable store;
    public final MedicationTable medicationStore;

    public MedicationIntakeDao(Context context) {
        super(context);
        TaskExecutor registry = (TaskExecutor) calendar;
        // The table is created once and shared
        if (registry.medicationIntakeTable == null) {
            registry.medicationIntakeTable = new MedicationIntakeTable(registry.getDatabase());
        }
        store = registry.medicationIntakeTable;
        medicationStore = ((TaskExecutor) calendar).getMedicationTable();
    }

    /**
     * Selection and orderBy are passed straight to SQLite, so a null selection returns every row
     * and a null order leaves the row order to the database. An empty result gives an empty list,
     * not null.
     */
    public final List<MedicationIntake> queryIntakes(String selection, String orderBy) {
        return (List<MedicationIntake>) TaskRunner.run(
                new TaskRunner.ReadTask() {
                    @Override
                    public Object call() {
                        Database table = store;
                        ArrayList list = new ArrayList<>();
                        Cursor cursor = ((SQLiteDatabase) table.database)
                                .query(false, "MEDICATION_INTAKE", MedicationIntakeTable.COLUMNS, selection, null, null, null, orderBy, null);
                        // moveToFirst is false for an empty cursor, which skips the loop. Column
                        // indexes 0 to 8 follow the projection MedicationIntakeTable.COLUMNS, so
                        // reordering that array changes which setter gets which value.
                        if (cursor.moveToFirst()) {
                            do {
                                MedicationIntake intake = new MedicationIntake();
                                intake.setId(cursor.getLong(0));
                                intake.setProfileId(cursor.getInt(1));
                                intake.setNames(cursor.getString(2));
                                intake.setTypes(cursor.getString(3));
                                intake.setQuantities(cursor.getString(4));
                                intake.setRecordDate(cursor.getString(5));
                                intake.setRecordTime(cursor.getString(6));
                                intake.setTagIds(cursor.getString(7));
                                intake.setNotes(cursor.getString(8));
                                list.add(intake);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                        return list;
                    }
                });
    }
}
