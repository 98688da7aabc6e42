/*
 * Maps reminders between Reminder beans and the REMINDER table: it inserts whole rows, reads the
 * rows matching a selection into a list, and updates the enable flag or the next alarm time of one
 * row by rowid. Reads use the columns array, and cursorToReminder picks values by their position
 * in it, so the two must stay in the same order. The rowid read back as the reminder id is the key
 * the update methods match.
 */
package app.storage.dao;

import app.calendar.DateMath;
import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;

import com.dormevo.renbebex.bean.Reminder;

import java.util.ArrayList;

public final class ReminderTable extends Database {
    /**
     * Order matters: cursorToReminder reads indexes 0 to 15 in this order, and the rowid alias
     * makes index 0 the id.
     */
    public static final String[] columns = {
            "rowid as _id", "title", "message",
            "timeValue", "hasRepeat", "hasSound",
            "hasVibration", "repeatType", "repeatHourMinute",
            "week", "repeatMonth", "repeatMonthDay",
            "repeatMonthStartDate", "nextAlarm", "enable",
            "type"
    };

    public ReminderTable(SQLiteDatabase database) {
        super(database);
    }

    public static Reminder cursorToReminder(Cursor cursor) {
        Reminder reminder = new Reminder();
        reminder.setId(cursor.getLong(0));
        reminder.setTitle(cursor.getString(1));
        reminder.setMessage(cursor.getString(2));
        reminder.setTimeValue(cursor.getString(3));
        reminder.setHasRepeat(cursor.getInt(4) != 0);
        reminder.setHasSound(cursor.getInt(5) != 0);
        reminder.setHasVibration(cursor.getInt(6) != 0);

        reminder.setRepeatType(cursor.getInt(7));
        reminder.setRepeatHourMinute(cursor.getInt(8));
        reminder.setWeek(cursor.getString(9));

        reminder.setRepeatMonth(cursor.getInt(10));
        reminder.setRepeatMonthDay(cursor.getInt(11));
        reminder.setRepeatMonthStartDate(cursor.getString(12));
        reminder.setNextAlarm(cursor.getLong(13));
        // Only a stored 1 counts as enabled, whereas the flags above accept any non-zero value.
        reminder.setEnable(cursor.getInt(14) == 1);
        reminder.setType(cursor.getInt(15));
        // The alarm id has no column; it is computed from timeValue against "24:00" on every read.
        reminder.setAlarmId(DateMath.minutesBetween(reminder.getTimeValue(), "24:00"));
        return reminder;
    }

    /**
     * No id is put, so SQLite assigns the rowid; the insert's return value, the new rowid or -1,
     * is dropped.
     */
    public void addReminder(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put("title", reminder.getTitle());
        values.put("message", reminder.getMessage());
        values.put("timeValue", reminder.getTimeValue());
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
        ((SQLiteDatabase) database).insert("REMINDER", null, values);
    }

    /**
     * A null selection reads every reminder; the selection is raw SQL with no arguments bound.
     */
    public ArrayList<Reminder> queryReminders(String selection) {
        ArrayList<Reminder> reminderList = new ArrayList<>();
        Cursor cursor = ((SQLiteDatabase) database).query(false, "REMINDER",
                columns, selection, null, null, null, null, null);

        // moveToFirst is false on an empty result, which gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                reminderList.add(cursorToReminder(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reminderList;
    }

    /**
     * Matches the row by the rowid that cursorToReminder returned as the id; an id with no row
     * changes nothing.
     */
    public void updateEnable(boolean enable, long id) {
        ContentValues values = new ContentValues();
        values.put("enable", enable);
        ((SQLiteDatabase) database).update("REMINDER", values, NumberConcat.prefixed(id, "rowid="), null);
    }

    public void updateNextAlarm(long id, long ts) {
        ContentValues values = new ContentValues();
        values.put("nextAlarm", ts);
        ((SQLiteDatabase) database).update("REMINDER", values, NumberConcat.prefixed(id, "rowid="), null);
    }

}
