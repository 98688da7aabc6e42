/*
 * Advances every enabled reminder whose alarm time has already passed. It then looks up the
 * enabled reminder with the earliest alarm still ahead and returns it, or null when there is none.
 * Both queries use the same timestamp, so each enabled reminder counts either as past or as
 * upcoming, never both.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.renbebex.util.BpHelper;
import app.storage.dao.ReminderTable;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Reminder;

import java.util.ArrayList;

/**
 * Reschedules reminders whose alarm has passed and returns the next upcoming reminder, if any.
 */
public final class ReminderProcessor implements TaskRunner.ReadTask {

    public final ReminderDao dependencies;

    public ReminderProcessor(ReminderDao dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Object call() {
        long newAlarm = System.currentTimeMillis();
        Reminder newReminder = null;
        String sql = "nextAlarm <" + newAlarm + " and enable= 1";
        ReminderTable reminderTable = dependencies.store;
        ArrayList<Reminder> reminderList = reminderTable.queryReminders(sql);
        for (Reminder reminder : reminderList) {
            // Rescheduling and saving come before the lookup, so reminders just moved forward can
            // be returned as the next one.
            BpHelper.computeNextAlarm(reminder);
            reminderTable.updateNextAlarm(reminder.getId(), reminder.getNextAlarm());
        }
        String nextAlarmSQL = "nextAlarm >=" + newAlarm + " and enable= 1";
        // Ordering by nextAlarm with a limit of 1 yields at most the soonest upcoming reminder.
        Cursor cursor =
                ((SQLiteDatabase) reminderTable.database).query(
                        false,
                        "REMINDER",
                        ReminderTable.columns,
                        nextAlarmSQL,
                        null,
                        null,
                        null,
                        "nextAlarm",
                        "1");

        if (cursor.moveToFirst()) {
            newReminder = ReminderTable.cursorToReminder(cursor);
        }
        cursor.close();
        return newReminder;
    }
}
