package com.dormevo.renbebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import ads_mobile_sdk.fe_2;
import ads_mobile_sdk.zx0;
import app.data.ReminderDao;
import app.data.ReminderLogDao;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmPersistentReceiverTest {

    @Test
    public void startAlarmLogsNotifiesAndSchedulesTheFollowingAlarm() {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // A daily reminder due this minute: the alarm for it is the one firing now.
        String time = zx0.f();
        Reminder reminder = new Reminder();
        reminder.setTitle("Evening pills");
        reminder.setTimeValue(time);
        reminder.setHasRepeat(true);
        reminder.setRepeatType(0);
        reminder.setWeek("1,2,3,4,5,6,7");
        reminder.setType(2);
        reminder.setEnable(true);
        reminder.setNextAlarm(fe_2.h(zx0.d(), time));
        ReminderDao dao = new ReminderDao(context);
        dao.store.addReminder(reminder);
        long id = dao.store.queryReminders("title='Evening pills'").get(0).getId();

        Intent start = new Intent(context, AlarmPersistentReceiver.class).setAction("START_ALARM")
                .putExtra("extra_reminder_id", id);
        new AlarmPersistentReceiver().onReceive(context, start);

        List<ReminderLog> logs = new ReminderLogDao(context).queryLogs("reminderId=" + id, null);
        assertEquals(1, logs.size());
        assertEquals("Evening pills", logs.get(0).getReminderTitle());
        assertEquals(ReminderLog.STATUS_MISSED, logs.get(0).getStatus());

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(fe_2.f(time, "24:00"));
        assertNotNull(shown);

        long tomorrow = fe_2.h(fe_2.b(1, zx0.d()), time);
        assertEquals(tomorrow, new ReminderDao(context).findById(id).getNextAlarm());
        AlarmManager am = context.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(tomorrow, next.getTriggerAtMs());
        assertEquals("START_ALARM", shadowOf(next.operation).getSavedIntent().getAction());
    }
}
