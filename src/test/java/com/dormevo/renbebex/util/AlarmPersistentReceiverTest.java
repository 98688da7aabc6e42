/*
 * Drives the alarm receiver directly with START_ALARM for reminders stored as due this minute. It
 * then checks the log entry the receiver writes, the notification it posts, the next day's alarm
 * it schedules, the channel picked from sound and vibration, and what Done and swiping away do.
 * The dueNow helper stores a reminder and reads it back so its database id is set, start posts its
 * notification, and logs reads its log rows. Each check reads the results back from the DAOs and
 * from the shadow notification and alarm managers.
 */
package com.dormevo.renbebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import app.calendar.DateMath;
import app.util.ClockAndScreen;
import app.data.ReminderDao;
import app.data.ReminderLogDao;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmPersistentReceiverTest {

    /** Stores an enabled daily reminder due this minute (the alarm for it is the one firing now). */
    public static Reminder dueNow(String title, int type, boolean sound, boolean vibration) {
        Context context = ApplicationProvider.getApplicationContext();
        // Allows exact alarms before the reminder is stored, so the alarm the receiver schedules
        // next is exact.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The time is read once and used for both timeValue and nextAlarm, so a minute passing
        // between two reads cannot make them disagree.
        String time = ClockAndScreen.nowTime();
        Reminder reminder = new Reminder();
        reminder.setTitle(title);
        reminder.setTimeValue(time);
        reminder.setHasRepeat(true);
        // Repeat type 0 with all seven weekdays gives a daily reminder, which is why the alarm
        // after a firing is the same time tomorrow.
        reminder.setRepeatType(0);
        reminder.setWeek("1,2,3,4,5,6,7");
        reminder.setType(type);
        reminder.setHasSound(sound);
        reminder.setHasVibration(vibration);
        reminder.setEnable(true);
        reminder.setNextAlarm(DateMath.millisAt(ClockAndScreen.today(), time));
        ReminderDao dao = new ReminderDao(context);
        dao.store.addReminder(reminder);
        // Read back by title so the returned reminder carries the id the database assigned, which
        // start and logs need; the title goes into the SQL filter unquoted, so titles used here
        // must not contain a single quote.
        return dao.store.queryReminders("title='" + title + "'").get(0);
    }

    /** Delivers the START_ALARM that AlarmScheduler schedules for the reminder; returns its notification. */
    public static Notification start(Reminder reminder) {
        Context context = ApplicationProvider.getApplicationContext();
        // Calling onReceive directly skips the alarm manager, so the test does not wait for any
        // trigger time.
        Intent start = new Intent(context, AlarmPersistentReceiver.class).setAction("START_ALARM")
                .putExtra("extra_reminder_id", reminder.getId());
        new AlarmPersistentReceiver().onReceive(context, start);
        // The notification is looked up under the reminder's alarm id and is null if nothing was
        // posted under it.
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(reminder.getAlarmId());
    }

    static List<ReminderLog> logs(Reminder reminder) {
        // Rows are fetched for one reminder with "id" as the second argument; the tests treat
        // get(0) as the first START_ALARM's log and get(1) as the second's.
        return new ReminderLogDao(ApplicationProvider.getApplicationContext()).queryLogs("reminderId=" + reminder.getId(), "id");
    }

    @Test
    public void startAlarmLogsNotifiesAndSchedulesTheFollowingAlarm() {
        Context context = ApplicationProvider.getApplicationContext();
        Reminder reminder = dueNow("Evening pills", 2, false, true);
        Notification shown = start(reminder);
        assertNotNull(shown);

        List<ReminderLog> logs = logs(reminder);
        assertEquals(1, logs.size());
        assertEquals("Evening pills", logs.get(0).getReminderTitle());
        // A new log starts as missed; only an action such as Done changes it.
        assertEquals(ReminderLog.STATUS_MISSED, logs.get(0).getStatus());

        // Daily reminder, so both the stored nextAlarm and the scheduled trigger must equal the
        // same clock time tomorrow.
        long tomorrow = DateMath.millisAt(DateMath.addDays(1, ClockAndScreen.today()), reminder.getTimeValue());
        assertEquals(tomorrow, new ReminderDao(context).findById(reminder.getId()).getNextAlarm());
        AlarmManager am = context.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(tomorrow, next.getTriggerAtMs());
        // The scheduled PendingIntent carries START_ALARM, so the next firing runs the same path
        // that start() drove.
        assertEquals("START_ALARM", shadowOf(next.operation).getSavedIntent().getAction());
    }

    @Test
    public void notificationDoneCompletesAndOpensAddReadingDismissOnlyStops() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Reminder reminder = dueNow("Morning BP", 1, false, true);
        Notification shown = start(reminder);
        // The Done button of the notification's own view.
        FrameLayout parent = new FrameLayout(context);
        // Inflating the notification's custom view into a parent lets the test click its real Done
        // button and so fire that button's PendingIntent.
        parent.addView(shown.contentView.apply(context, parent));
        parent.findViewById(R.id.btnDone).performClick();
        // The click's PendingIntent is delivered through the main looper, so idle before checking
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(reminder.getAlarmId()));
        assertEquals(ReminderLog.STATUS_COMPLETED, logs(reminder).get(0).getStatus());
        // Taking the started activity here also clears it, so the later null check sees only what
        // the swipe started.
        Intent opened = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), opened.getComponent().getClassName());

        // Swiped away (the delete intent): stopped, the new log stays missed, nothing opens.
        shown = start(reminder);
        // The delete intent is what the system sends when the user swipes the notification away.
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(reminder.getAlarmId()));
        assertEquals(ReminderLog.STATUS_MISSED, logs(reminder).get(1).getStatus());
        assertNull(shadowOf((android.app.Application) context).getNextStartedActivity());
    }

    @Test
    public void doneOnTheOlderOfTwoShownNotificationsCompletesThatReminder() {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Reminder bp = dueNow("Morning BP", 1, false, true);
        Reminder pills = dueNow("Evening pills", 2, false, true);
        // The second reminder is set for another time of day, so it has its own notification.
        String other = bp.getTimeValue().equals("06:00") ? "07:00" : "06:00";
        ((SQLiteDatabase) new ReminderDao(context).store.database).execSQL(
                "update REMINDER set timeValue=? where rowid=?", new Object[]{other, pills.getId()});
        // Re-read so pills carries the updated timeValue before start() posts its notification.
        pills = new ReminderDao(context).findById(pills.getId());
        Notification bpShown = start(bp);
        assertNotNull(start(pills));

        FrameLayout parent = new FrameLayout(context);
        parent.addView(bpShown.contentView.apply(context, parent));
        parent.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(bp.getAlarmId()));
        assertEquals(ReminderLog.STATUS_COMPLETED, logs(bp).get(0).getStatus());
        // The other notification stays up and its log stays missed, so Done acts on the reminder
        // whose notification was clicked, not on the latest one.
        assertNotNull(shadowOf(nm).getNotification(pills.getAlarmId()));
        assertEquals(ReminderLog.STATUS_MISSED, logs(pills).get(0).getStatus());
    }

    @Test
    public void soundAlarmRepeatsItsSoundUntilHandled() {
        Notification shown = start(dueNow("Sound", 0, true, false));
        // The insistent flag makes the sound repeat until the notification is handled.
        assertEquals(Notification.FLAG_INSISTENT, shown.flags & Notification.FLAG_INSISTENT);
    }

    @Test
    public void channelFollowsSoundAndVibrationWithTheBundledDefaultSound() {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Each combination of sound and vibration gets its own channel, since Android does not let
        // an app change a channel's sound or vibration after it has been created.
        assertEquals("BP_ALARM_SOUND_VIB_V1", start(dueNow("Both", 0, true, true)).getChannelId());
        assertEquals("BP_ALARM_SOUND_ONLY_V1", start(dueNow("Sound", 0, true, false)).getChannelId());
        assertEquals("BP_ALARM_VIB_ONLY_V1", start(dueNow("Vibration", 0, false, true)).getChannelId());
        assertEquals("BP_ALARM_SILENT_V1", start(dueNow("Muted", 0, false, false)).getChannelId());
        // No sound chosen in the settings: the app's raw sound, by the id the code pins.
        assertEquals(2131820554, R.raw.default_notification);
        NotificationChannel both = nm.getNotificationChannel("BP_ALARM_SOUND_VIB_V1");
        assertEquals(Uri.parse("android.resource://com.dormevo.lite.renbebex/2131820554"), both.getSound());
        assertTrue(both.shouldVibrate());
        assertFalse(nm.getNotificationChannel("BP_ALARM_SOUND_ONLY_V1").shouldVibrate());
        // The vibration-only channel has no sound at all.
        assertNull(nm.getNotificationChannel("BP_ALARM_VIB_ONLY_V1").getSound());
        // High importance lets the alarm sound and appear as a heads-up notification.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, both.getImportance());
    }
}
