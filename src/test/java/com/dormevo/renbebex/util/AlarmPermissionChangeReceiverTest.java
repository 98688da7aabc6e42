/*
 * Checks that the broadcast sent when the exact-alarm permission changes makes the app reschedule
 * the pending alarm of a stored, enabled reminder. While exact alarms are denied it is inexact,
 * and once they are allowed again it is exact and replaces the old alarm rather than adding one.
 * The broadcast is implicit, so it only reaches the receiver after the main looper is idled.
 */
package com.dormevo.renbebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.calendar.DateMath;
import app.util.ClockAndScreen;
import app.data.ReminderDao;

import com.dormevo.renbebex.bean.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmPermissionChangeReceiverTest {

    @Test
    public void permissionChangeBroadcastReschedulesExactOrInexact() {
        Context context = ApplicationProvider.getApplicationContext();
        Reminder reminder = new Reminder();
        reminder.setTitle("Evening BP");
        reminder.setTimeValue("21:00");
        reminder.setEnable(true);
        // Tomorrow at 21:00 is in the future, so a reschedule can reuse the stored next alarm
        // unchanged, and the trigger-time assertion below checks exactly that value.
        long tomorrow = DateMath.millisAt(DateMath.addDays(1, ClockAndScreen.today()), "21:00");
        reminder.setNextAlarm(tomorrow);
        new ReminderDao(context).store.addReminder(reminder);
        AlarmManager am = context.getSystemService(AlarmManager.class);
        // Storing the reminder schedules nothing by itself, so any alarm found later was set by
        // the broadcast.
        assertNull(shadowOf(am).peekNextScheduledAlarm());

        // Revoked: the system's broadcast reaches the receiver the manifest declares; the alarm is inexact.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        context.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        // The broadcast waits on the main looper; without idling, no receiver has run and the next
        // scheduled alarm would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(tomorrow, alarm.getTriggerAtMs());
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());

        // Granted again: the one pending alarm is replaced by an exact one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        context.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // One alarm, not two: the exact alarm must take the place of the inexact one.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, shadowOf(am).peekNextScheduledAlarm().getWindowLengthMs());
    }
}
