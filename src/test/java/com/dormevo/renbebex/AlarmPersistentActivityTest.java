/*
 * Tests the full-screen alarm page reached from a reminder notification. openFromNotification
 * fires the reminder through AlarmPersistentReceiverTest, takes the last intent of the
 * notification's content stack and builds the page from it. Pressing done clears the notification,
 * marks the log completed and starts the entry screen for the reminder's type. Pressing snooze
 * schedules a SNOOZE_ALARM broadcast, which the test extends, counts down, fires and cancels.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.data.ReminderLogDao;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;
import com.dormevo.renbebex.util.AlarmPersistentReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmPersistentActivityTest {

    /** Fires the reminder's alarm and opens the alarm screen from the notification, as a tap does. */
    public static AlarmPersistentActivity openFromNotification(Reminder reminder) {
        Notification shown = AlarmPersistentReceiverTest.start(reminder);
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        // The content intent holds a stack of intents; the last one is the alarm page itself, and
        // the earlier ones sit beneath it.
        Intent alarm = stack[stack.length - 1];
        assertEquals(AlarmPersistentActivity.class.getName(), alarm.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmPersistentActivity.class, alarm).setup().get();
    }

    static String text(AlarmPersistentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doneCompletesTheLogAndOpensTheEntryForTheReminderType() {
        // A type-1 reminder labels the done button "Record Blood pressure" and leads to
        // RecordAddActivity; the type-2 reminder below leads to the intake screen instead.
        AlarmPersistentActivity screen = openFromNotification(AlarmPersistentReceiverTest.dueNow("Morning BP", 1, true, true));
        assertEquals("Morning BP", text(screen, R.id.tvTitle));
        assertEquals("Record Blood pressure", text(screen, R.id.btnStop));
        // The live clock shows the time now and ticks every second.
        assertTrue(text(screen, R.id.tvCurrentTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        ((TextView) screen.findViewById(R.id.tvCurrentTime)).setText("");
        // The clock text was cleared just before this, so a time that matches after one second of
        // idling must come from a tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(screen, R.id.tvCurrentTime).matches("\\d\\d:\\d\\d:\\d\\d"));

        screen.findViewById(R.id.btnStop).performClick();
        NotificationManager nm = screen.getSystemService(NotificationManager.class);
        // Done cancels the notification posted under the reminder's alarm id.
        assertNull(shadowOf(nm).getNotification(screen.reminder.getAlarmId()));
        // The log row created when the alarm fired is read back by its id.
        ReminderLog log = new ReminderLogDao(screen).queryLogs("id=" + screen.reminder.getLogId(), null).get(0);
        assertEquals(ReminderLog.STATUS_COMPLETED, log.getStatus());
        assertEquals(RecordAddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        AlarmPersistentActivity pills = openFromNotification(AlarmPersistentReceiverTest.dueNow("Pills", 2, true, true));
        pills.findViewById(R.id.btnStop).performClick();
        assertEquals(RecordAddIntakeActivity.class.getName(), shadowOf(pills).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void snoozeSchedulesTheAlarmAgainExtendsCountsDownAndCancels() {
        Reminder reminder = AlarmPersistentReceiverTest.dueNow("Morning BP", 1, true, true);
        AlarmPersistentActivity screen = openFromNotification(reminder);
        // Both times are rounded down to the minute. The snooze is counted from the minute of the
        // click, so if the clock crosses a minute boundary during the click either value is
        // correct.
        long before = System.currentTimeMillis() / 60000 * 60000;
        screen.findViewById(R.id.btnDelay).performClick();
        long after = System.currentTimeMillis() / 60000 * 60000;
        AlarmManager am = screen.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm snooze = shadowOf(am).peekNextScheduledAlarm();
        // Default snooze: 5 minutes from this minute, for this reminder and its log.
        long minute = snooze.getTriggerAtMs() - 5 * 60000;
        assertTrue(minute == before || minute == after);
        Intent fired = shadowOf(snooze.operation).getSavedIntent();
        assertEquals("SNOOZE_ALARM", fired.getAction());
        assertEquals(screen.reminder.getLogId(), fired.getLongExtra("extra_log_id", 0));
        // The alarm id is used as the request code, which lets the lookup at the end find the same
        // PendingIntent.
        assertEquals(reminder.getAlarmId(), shadowOf(snooze.operation).getRequestCode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutDelayRemaining).getVisibility());

        screen.findViewById(R.id.btnDelayMinute).performClick();
        snooze = shadowOf(am).peekNextScheduledAlarm();
        // The earliest alarm is now ten minutes after the snooze minute, so the five-minute alarm
        // was replaced and not kept next to it.
        assertEquals(minute + 10 * 60000, snooze.getTriggerAtMs());
        // For example, a click 20 seconds into a minute leaves 10:00 − 0:20 = 9:40, and one tick
        // gives 00:09:39; a click late in a minute can reach 08.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Counted from the start of the minute: 10 minutes less the seconds gone, less the ticks.
        assertTrue(text(screen, R.id.tvDelayRemaining).matches("00:(08|09|10):\\d\\d"));

        // The snooze firing posts the alarm notification again, with sound (not the screen's silent one).
        NotificationManager nm = screen.getSystemService(NotificationManager.class);
        // Firing the shadow alarm delivers the SNOOZE_ALARM broadcast; idling lets its receiver
        // post the notification again.
        shadowOf(am).fireAlarm(snooze);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BP_ALARM_SOUND_VIB_V1", shadowOf(nm).getNotification(reminder.getAlarmId()).getChannelId());

        screen.findViewById(R.id.btnDelayCancel).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layoutDelayRemaining).getVisibility());
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent exists, so
        // null shows that cancel removed the snooze broadcast for this alarm id.
        Intent lookup = new Intent(screen, AlarmPersistentReceiver.class).setAction("SNOOZE_ALARM");
        assertNull(PendingIntent.getBroadcast(screen, reminder.getAlarmId(), lookup, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
    }
}
