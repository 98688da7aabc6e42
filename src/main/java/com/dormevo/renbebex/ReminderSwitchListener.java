/*
 * Reacts to a reminder's on/off switch. It sets the flag on the reminder, writes it to the
 * database in a transaction, then branches. Turning a reminder off reloads the activity's list.
 * Turning it on first checks, on Android 12 and later, whether exact alarms may be scheduled and
 * opens the system setting if not; otherwise it hands over to the adapter's
 * notification-permission check.
 */
package com.dormevo.renbebex;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import app.data.ReminderDao;

import app.storage.dao.TaskExecutor;

import com.dormevo.renbebex.bean.Reminder;

public final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ReminderManageActivity.ReminderAdapter adapter;
    public final Reminder reminder;

    public ReminderSwitchListener(ReminderManageActivity.ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Reminder reminder = this.reminder;
        reminder.setEnable(isChecked);
        ReminderManageActivity.ReminderAdapter adapter = this.adapter;
        ReminderManageActivity activity = adapter.activity;

        ReminderDao reminderDao = activity.reminderRepository;
        long id = reminder.getId();
        SQLiteDatabase db = ((TaskExecutor) reminderDao.calendar).getDatabase();
        // endTransaction runs in finally; if updateEnable throws before setTransactionSuccessful,
        // the write is rolled back and the exception propagates.
        try {
            db.beginTransaction();
            reminderDao.store.updateEnable(isChecked, id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // The enabled path does not reload the list here.
        if (isChecked) {
            // Check schedule exact alarm permission first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                if (!alarmManager.canScheduleExactAlarms()) {
                    Intent permIntent = new Intent();
                    permIntent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    permIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(permIntent);
                    // Returning skips ensureNotificationPermission while the enabled flag is
                    // already saved, so the reminder stays enabled in storage while the user is on
                    // the settings page.
                    return;
                }
            }
            ReminderManageActivity.ReminderAdapter.ensureNotificationPermission(adapter);
        } else {
            activity.reloadList();
        }
    }
}
