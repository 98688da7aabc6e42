package com.dormevo.renbebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevo.renbebex.bean.Reminder;

import l2.ReminderAlarmUtil;
import l2.ReminderSettings;

/**
 * Broadcast receiver for the snooze action. Reschedules the reminder after the snooze time
 * and notifies listeners.
 */
public class AlarmNotificationReminderSnoozeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The bundle has the layout built by getSnoozeIntent.
        Bundle data = intent.getBundleExtra("alarm");

        Reminder alarm = data.getParcelable("bean");

        ReminderSettings settings = new ReminderSettings(context);
        int snoozeTime = settings.getSnoozeTime();

        //calculate the snooze time, to minute
        long alarmTime = System.currentTimeMillis() / 60000 * 60000;
        // The long literal keeps the multiplication from overflowing int.
        alarmTime = alarmTime + (snoozeTime * 60000L);
        alarm.setNextAlarm(alarmTime);

        //reset the alarm manager for snooze time
        ReminderAlarmUtil.setAlarm(context, alarm);

        Intent response = new Intent("broadcastReminderMessage");
        response.putExtra("alarm", data);
        x0.a_2.b(context).c(response);
    }
}
