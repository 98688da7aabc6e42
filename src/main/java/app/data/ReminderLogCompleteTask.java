/*
 * Marks one reminder log as completed by storing the completed status and the current local time
 * in the row whose id column matches.
 */
package app.data;

import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.ReminderLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReminderLogCompleteTask implements TaskRunner.WriteTask {

    public final ReminderLogDao dao;
    public final long id;

    public ReminderLogCompleteTask(ReminderLogDao dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public void run() {
        Database store = dao.store;
        // Locale.US keeps ASCII digits whatever the device language. The text uses the default
        // time zone and a 24-hour clock, so 7:05 pm is written as 19:05 after the date.
        String completedTime =
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        ContentValues values = new ContentValues();
        values.put("status", ReminderLog.STATUS_COMPLETED);
        values.put("completedTime", completedTime);
        ((SQLiteDatabase) store.database).update("REMINDER_LOG", values, NumberConcat.prefixed(id, "id="), null);
    }
}
