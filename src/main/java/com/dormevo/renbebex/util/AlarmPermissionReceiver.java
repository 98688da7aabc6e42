/*
 * Reschedules alarms when the system reports a change in exact-alarm permission on Android 12 and
 * later, first through app.chart.AlarmScheduler, then, if the alarm is enabled and a Google
 * account is signed in, at a time derived from now and the saved alarm time.
 */
package com.dormevo.renbebex.util;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.auth.api.signin.GoogleAccountHelper;

import h3.AppPreferences;

import l3.AlarmTimeCalculator;
import l3.Clock;

import u2.AlarmScheduler;

public class AlarmPermissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant makes a null action return instead of throwing.
        if (!"android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED".equals(intent.getAction())) {
            return;
        }
        // canScheduleExactAlarms exists only from API 31, so older devices stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AppPreferences preferences = new AppPreferences(context);
        // Reschedule the next alarm after the exact-alarm permission state changed
        if (alarmManager.canScheduleExactAlarms()) {
            app.chart.AlarmScheduler.scheduleAlarm(context, false);
            // The saved alarm time is scheduled only while the alarm preference is on and an
            // account is signed in.
            if (preferences.isAlarmEnabled() && GoogleAccountHelper.getAccount(context) != null) {
                AlarmScheduler.schedule(context, AlarmTimeCalculator.calculate(Clock.now(), preferences.getAlarmTime()));
            }
        } else {
            app.chart.AlarmScheduler.scheduleAlarm(context, false);
            if (preferences.isAlarmEnabled() && GoogleAccountHelper.getAccount(context) != null) {
                AlarmScheduler.schedule(context, AlarmTimeCalculator.calculate(Clock.now(), preferences.getAlarmTime()));
            }
        }
    }
}
