/*
 * Replaces all stored preferences with the given map. Every PREFERENCE row is deleted first, then
 * one row is inserted per map entry, so keys missing from the map are gone afterwards.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PreferenceSaveTask implements TaskRunner.WriteTask {

    public final PreferenceDao dao;
    public final HashMap preferences;

    public PreferenceSaveTask(PreferenceDao dao, HashMap preferences) {
        this.dao = dao;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Database store = dao.store;
        ((SQLiteDatabase) store.database).delete("PREFERENCE", null, null);

        Set<Map.Entry> set = preferences.entrySet();
        Iterator<Map.Entry> it = set.iterator();
        // One ContentValues object serves every insert and is cleared before each row is filled.
        // An empty map leaves the table empty.
        ContentValues values = new ContentValues();
        while (it.hasNext()) {
            Map.Entry<String, String[]> entry = it.next();
            // Each value holds the stored value and its type
            String[] value = entry.getValue();

            values.clear();
            values.put("keyName", entry.getKey());
            values.put("keyValue", value[0]);
            values.put("type", value[1]);
            ((SQLiteDatabase) store.database).insert("PREFERENCE", null, values);
        }
    }
}
