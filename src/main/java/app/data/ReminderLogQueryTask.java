/*
 * Runs one query on REMINDER_LOG with a selection and order supplied by the caller, and turns each
 * row into a ReminderLog bean. ReminderLogDao.queryLogs creates this task and passes it to
 * TaskRunner.run.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;
import app.storage.dao.ReminderLogTable;

import com.dormevo.renbebex.bean.ReminderLog;

import java.util.ArrayList;

public final class ReminderLogQueryTask implements TaskRunner.ReadTask {

    public final ReminderLogDao dao;
    public final String selection;
    public final String orderBy;

    public ReminderLogQueryTask(ReminderLogDao dao, String selection, String orderBy) {
        this.dao = dao;
        this.selection = selection;
        this.orderBy = orderBy;
    }

    @Override
    public Object call() {
        Database store = dao.store;
        ArrayList list = new ArrayList<>();
        Cursor cursor = ((SQLiteDatabase) store.database)
                .query("REMINDER_LOG", ReminderLogTable.COLUMNS, selection, null, null, null, orderBy);
        if (cursor.moveToFirst()) {
            do {
                ReminderLog log = new ReminderLog();
                // Column indexes 0 to 6 follow the projection ReminderLogTable.COLUMNS, so
                // reordering that array changes which setter gets which value.
                log.setId(cursor.getLong(0));
                log.setReminderId(cursor.getLong(1));
                log.setReminderTitle(cursor.getString(2));
                log.setScheduleTime(cursor.getString(3));
                log.setCompletedTime(cursor.getString(4));
                log.setStatus(cursor.getInt(5));
                log.setActionReference(cursor.getString(6));
                list.add(log);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
