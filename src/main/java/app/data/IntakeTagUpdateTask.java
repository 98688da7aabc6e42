/*
 * Sets the tagIds column of several MEDICATION_INTAKE rows to one shared tag string, running one
 * update per id against the intake table of the given dao when run is called.
 */
package app.data;

import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

public final class IntakeTagUpdateTask implements TaskRunner.WriteTask {

    public final MedicationIntakeDao dao;
    public final long[] ids;
    public final String tags;

    public IntakeTagUpdateTask(MedicationIntakeDao dao, long[] ids, String tags) {
        this.dao = dao;
        this.ids = ids;
        this.tags = tags;
    }

    @Override
    public void run() {
        Database store = dao.store;
        ContentValues values = new ContentValues();
        // An empty ids array writes nothing, and every listed row gets the same tags value.
        for (long id : ids) {
            values.put("tagIds", tags);
            ((SQLiteDatabase) store.database).update("MEDICATION_INTAKE", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
