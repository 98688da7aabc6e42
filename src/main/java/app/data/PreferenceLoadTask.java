/*
 * Reads the whole PREFERENCE table into a map from key name to a two-element array of value and
 * type, the same shape that PreferenceSaveTask writes back.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;
import app.storage.dao.PreferenceTable;

import java.util.HashMap;

public final class PreferenceLoadTask implements TaskRunner.ReadTask {

    public final PreferenceDao dao;

    public PreferenceLoadTask(PreferenceDao dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        Database store = dao.store;
        HashMap map = new HashMap<>();
        Cursor cursor = ((SQLiteDatabase) store.database).query(false, "PREFERENCE", PreferenceTable.COLUMNS, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // Maps the key name to its value and type
                String[] valueAndType = {cursor.getString(1), cursor.getString(2)};
                // If two rows share a key name, the later row in cursor order replaces the earlier
                // one in the map.
                map.put(cursor.getString(0), valueAndType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }
}
