/*
 * Column names of the reminder log rows, with schedule and completion times and status, kept with
 * the SQLiteDatabase given to Database.
 */
package app.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

public final class ReminderLogTable extends Database {
    public static final String[] COLUMNS = {
            "id", "reminderId", "reminderTitle",
            "scheduleTime", "completedTime", "status",
            "actionReference"
    };

    public ReminderLogTable(SQLiteDatabase database) {
        super(database);
    }
}
