package com.dormevo.renbebex.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dormevo.renbebex.bean.Reminder;

import alarm.AlarmScheduler;

/**
 * Broadcast receiver for the snooze action of a reminder notification; schedules the reminder
 * again a few minutes later.
 */
public class NotificationSnoozeReceiver extends BroadcastReceiver {

    /**
     * Expects the same "alarm" bundle as NotificationReceiver, with a Reminder under "bean".
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle b = intent.getBundleExtra("alarm");
        Reminder bean = b.getParcelable("bean");

        context.getResources();
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        // get Snooze Duration
        int duration = sharedPreferences.getInt("prefAlarmSnoozeDuration", 0);

        // current time rounded down to the minute
        long time = (System.currentTimeMillis() / 60000L) * 60000L;
        // Example: at 10:07:42 with a duration of 5, the trigger is 10:12:00. With the default of
        // 0 it is the start of the current minute.
        bean.setAlarmTrigger(time + (duration * 60000L));

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel notification
        if (manager != null) {
            manager.cancel(bean.getAlarmId());
        }

        // Snooze & Broadcast
        AlarmScheduler.scheduleAlarm(context, bean);

        // update reminder list
        Intent intentSend = new Intent("broadcastReminderMessage");
        // The received bundle is attached so list listeners get the reminder payload.
        intentSend.putExtra("alarm", b);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentSend);
    }
}
