package com.dormevo.renbebex.util;

import app.chart.AlarmScheduler;
import scheduler.BackupScheduler;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.calendar.PreferenceSettings;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import androidx.work.ExistingPeriodicWorkPolicy;

/**
 * BroadcastReceiver to handle changes in exact alarm permission.
 */
public class AlarmPermissionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the exact-alarm permission broadcast is handled. canScheduleExactAlarms exists only
        // from Android 12 (S), so nothing runs on older versions.
        if (AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PreferenceSettings appSettings = new PreferenceSettings(context);
            // Alarms are rescheduled whether the permission was granted or revoked, so pending
            // schedules follow the new permission state.
            if (alarmManager.canScheduleExactAlarms()) {
                // re-schedule alarm.
                AlarmScheduler.scheduleAlarm(context, false);

                // re-schedule automatic backup.
                if (appSettings.prefs.getBoolean("prefAutoBackup", false) && GoogleSignIn.getLastSignedInAccount(context) != null) {
                    // The backup is scheduled only when auto backup is on and a Google account is
                    // signed in. It runs daily at the stored backup time.
                    BackupScheduler.schedule(context, appSettings.getAutoBackupTime(), ExistingPeriodicWorkPolicy.UPDATE);
                }
            } else {
                AlarmScheduler.scheduleAlarm(context, false);

                if (appSettings.prefs.getBoolean("prefAutoBackup", false) && GoogleSignIn.getLastSignedInAccount(context) != null) {
                    BackupScheduler.schedule(context, appSettings.getAutoBackupTime(), ExistingPeriodicWorkPolicy.UPDATE);
                }
            }
        }
    }
}
