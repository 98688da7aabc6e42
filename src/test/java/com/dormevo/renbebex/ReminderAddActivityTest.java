package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import app.data.ReminderDao;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderAddActivityTest {

    /** The next 06:30 after now, as a weekly reminder on every day gives it. */
    static long next0630() {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 6);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= now) c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    static ReminderAddActivity lastActivity;

    /** Opens the editor the way the reminder home's add button does, and saves "Morning BP" at 06:30. */
    static Reminder saveNewReminder() {
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fabAddReminder).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        ReminderAddActivity activity = Robolectric.buildActivity(ReminderAddActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Morning BP");
        activity.reminder.setTimeValue("06:30");
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        lastActivity = activity;
        return new ReminderDao(context).store.queryReminders(null).stream()
                .filter(r -> "Morning BP".equals(r.getTitle())).findFirst().orElse(null);
    }

    @Test
    public void saveStoresTheReminderAndSchedulesItsAlarm() {
        Reminder saved = saveNewReminder();
        assertNotNull(saved);
        assertEquals(next0630(), saved.getNextAlarm());

        AlarmManager am = lastActivity.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(saved.getNextAlarm(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("START_ALARM", fired.getAction());
        assertEquals(AlarmPersistentReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(saved.getId(), fired.getLongExtra("extra_reminder_id", 0));
    }
}
