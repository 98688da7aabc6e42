package app.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import db.Database;

/**
 * Unlike the other DAOs, the key here is an explicit id column, not rowid aliased as _id.
 */
public final class ReminderLogDao extends Database {
    public static final String[] columns = {
            "id", "reminderId", "reminderTitle",
            "scheduleTime", "completedTime", "status",
            "actionReference"
    };

    public ReminderLogDao(SQLiteDatabase database) {
        super(database);
    }
}
