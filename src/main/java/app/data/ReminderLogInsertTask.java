/*
 * Inserts one reminder log row built from six fields of the log bean and returns the new row id
 * that SQLiteDatabase.insert produces.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.ReminderLog;

/**
 * The insert task for a reminder log. (Its event-store batch loader half, reached only by the
 * Firebase transport library, is left out.)
 */
public final class ReminderLogInsertTask implements TaskRunner.ReadTask {

    public final Object dao;
    public final Object log;

    public ReminderLogInsertTask(Object dao, Object log) {
        this.dao = dao;
        this.log = log;
    }

    @Override
    public Object call() {
        // Both fields are declared as Object, so a dao or log of another type fails here with a
        // ClassCastException.
        ReminderLogDao d = (ReminderLogDao) dao;
        ReminderLog reminderLog = (ReminderLog) log;
        Database store = d.store;
        ContentValues values = new ContentValues();
        values.put("reminderId", reminderLog.getReminderId());
        values.put("reminderTitle", reminderLog.getReminderTitle());
        values.put("scheduleTime", reminderLog.getScheduleTime());
        values.put("completedTime", reminderLog.getCompletedTime());
        values.put("status", reminderLog.getStatus());
        values.put("actionReference", reminderLog.getActionReference());
        // The returned Long is the new rowid, or -1 if the insert failed. No id value is put in
        // the row, so SQLite assigns it.
        return ((SQLiteDatabase) store.database).insert("REMINDER_LOG", null, values);
    }
}
