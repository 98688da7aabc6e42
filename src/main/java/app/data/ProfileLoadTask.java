/*
 * Loads every profile row into Profile beans, with chosen profiles first and the rest ordered by
 * name. The table comes from the Repositories object passed in.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;
import app.storage.dao.ProfileTable;

import com.dormevo.renbebex.bean.Profile;

import java.util.ArrayList;

public final class ProfileLoadTask implements TaskRunner.ReadTask {

    public final Repositories dao;

    public ProfileLoadTask(Repositories dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        Database store = dao.profileTable;
        ArrayList list = new ArrayList<>();
        Cursor cursor = ((SQLiteDatabase) store.database)
                .query(false, "profile", ProfileTable.COLUMNS, null, null, null, null, "chose desc, name", null);
        // An empty table returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Profile profile = new Profile();
                boolean chose = false;
                profile.setId(cursor.getInt(0));
                profile.setName(cursor.getString(1));
                profile.setGender(cursor.getInt(2));
                profile.setBirthDate(cursor.getString(3));
                profile.setHeightCm(cursor.getFloat(4));
                profile.setHeight(cursor.getFloat(5));
                profile.setPreferredHeightUnit(cursor.getString(6));
                profile.setColor(cursor.getInt(7));
                profile.setEmails(cursor.getString(8));
                // The flag is stored as an integer, so any nonzero value counts as chosen and 0 as
                // not chosen.
                if (cursor.getInt(9) != 0) {
                    chose = true;
                }
                profile.setChose(chose);
                list.add(profile);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
