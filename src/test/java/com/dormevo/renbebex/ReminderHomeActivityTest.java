/*
 * Tests what the reminder home shows for today: the progress ratio, the status line, the next
 * reminder's title and the list of today's logs. The test inserts logs and reminders directly
 * through the DAOs and then opens the home screen. Because the home screen loads in the
 * background, the test polls until both text views are filled. clearOfMidnight runs first so that
 * a reminder set for 23:59 today is still in the future.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.calendar.DateMath;
import app.util.ClockAndScreen;
import app.data.ReminderDao;
import app.data.ReminderLogCompleteTask;
import app.data.ReminderLogDao;
import app.data.ReminderLogInsertTask;
import app.task.TaskRunner;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderHomeActivityTest {

    /**
     * Writes straight through the store, so nothing is scheduled. Only the stored next-alarm time,
     * taken from the given date and time, marks when the reminder is due.
     */
    static void addReminder(Context context, String title, String date, String time) {
        Reminder r = new Reminder();
        r.setTitle(title);
        r.setTimeValue(time);
        r.setEnable(true);
        r.setType(1);
        r.setNextAlarm(DateMath.millisAt(date, time));
        new ReminderDao(context).store.addReminder(r);
    }

    static long addLog(ReminderLogDao logs, String title, String time) {
        ReminderLog log = new ReminderLog();
        log.setReminderId(1);
        log.setReminderTitle(title);
        log.setScheduleTime(ClockAndScreen.today() + " " + time);
        // TaskRunner.run returns an Object; for this task it is the new log's row id, which the
        // caller uses to mark the log complete.
        return (Long) TaskRunner.run(new ReminderLogInsertTask(logs, log));
    }

    /** Waits into the next day when under two minutes of today are left, so "later today" exists. */
    static void clearOfMidnight() throws InterruptedException {
        // Example: at 23:58:30, 90 000 ms are left, which is under 120 000, so the test sleeps 91
        // s and continues just after midnight.
        long left = DateMath.millisAt(DateMath.addDays(1, ClockAndScreen.today()), "00:00") - System.currentTimeMillis();
        if (left < 120_000) {
            Thread.sleep(left + 1_000);
        }
    }

    @Test
    public void showsTodaysProgressNextReminderAndLog() throws Exception {
        clearOfMidnight();
        Context context = ApplicationProvider.getApplicationContext();
        // Only the reminders of this test, not the disabled examples the new database holds.
        ((SQLiteDatabase) new ReminderDao(context).store.database).delete("REMINDER", null, null);
        ReminderLogDao logs = new ReminderLogDao(context);
        // Both logs are scheduled a minute or two after midnight today. Only the first is
        // completed.
        long done = addLog(logs, "Morning BP", "00:01");
        addLog(logs, "Noon pills", "00:02");
        TaskRunner.execute(new ReminderLogCompleteTask(logs, done));
        addReminder(context, "Night BP", ClockAndScreen.today(), "23:59");
        // This reminder falls tomorrow, so it must count neither in today's total nor as the next
        // reminder shown.
        addReminder(context, "Tomorrow BP", DateMath.addDays(1, ClockAndScreen.today()), "08:00");

        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        TextView ratio = home.findViewById(R.id.tvProgressRatio);
        TextView next = home.findViewById(R.id.tvNextReminderTitle);
        // Polls for up to 200 rounds of 50 ms, idling the main looper each time, until the ratio
        // and the next-title views both hold text.
        for (int i = 0; i < 200 && (ratio.getText().length() == 0 || next.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // 1 of 2 logs done, plus the reminder still due today: 1 of 3.
        assertEquals("1/3", ratio.getText().toString());
        assertEquals("1 of 3 completed", ((TextView) home.findViewById(R.id.tvProgressStatus)).getText().toString());
        // Night BP is the only reminder still due today, so it is the one shown as next.
        assertEquals("Night BP", next.getText().toString());
        RecyclerView list = home.findViewById(R.id.rvTodayReminders);
        // Today's page has no date headers: one row per log.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
