/*
 * Writes the editable fields of a reminder, including its schedule, next alarm and enabled flag,
 * to the REMINDER row with the reminder's id.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Reminder;

public final class ReminderUpdateTask implements TaskRunner.WriteTask {

    public final ReminderDao dao;
    public final Reminder reminder;

    public ReminderUpdateTask(ReminderDao dao, Reminder reminder) {
        this.dao = dao;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        Database store = dao.store;
        // The id is not among the values, so it never changes. A reminder whose id has no row
        // updates nothing and raises no error.
        ContentValues values = new ContentValues();
        values.put("title", reminder.getTitle());
        values.put("message", reminder.getMessage());
        values.put("timeValue", reminder.getTimeValue());
        // Boolean values are stored by SQLite as 1 or 0, which matches the enable=1 test that
        // ReminderDao.findEnabled uses.
        values.put("hasRepeat", reminder.isHasRepeat());
        values.put("hasSound", reminder.isHasSound());
        values.put("hasVibration", reminder.isHasVibration());
        values.put("repeatType", reminder.getRepeatType());
        values.put("repeatHourMinute", reminder.getRepeatHourMinute());
        values.put("week", reminder.getWeek());
        values.put("repeatMonth", reminder.getRepeatMonth());
        values.put("repeatMonthDay", reminder.getRepeatMonthDay());
        values.put("repeatMonthStartDate", reminder.getRepeatMonthStartDate());
        values.put("nextAlarm", reminder.getNextAlarm());
        values.put("enable", reminder.isEnable());
        values.put("type", reminder.getType());
        ((SQLiteDatabase) store.database).update("REMINDER", values, "rowid=" + reminder.getId(), null);
    }
}
