/*
 * Handles alarm broadcasts for a stored reminder and picks the work by intent action. START_ALARM
 * logs the firing and shows the alarm notification, and SNOOZE_ALARM shows it again. STOP_ALARM
 * and DONE_ALARM dismiss it; DONE_ALARM also marks the log completed and, for some reminder types,
 * opens an entry screen. Reminder and log ids arrive as long extras, and nothing happens when the
 * reminder id is missing or matches no stored reminder.
 */
package com.dormevo.renbebex.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.task.TaskRunner;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.ReminderDao;
import app.data.ReminderLogCompleteTask;
import app.data.ReminderLogDao;
import app.data.ReminderLogInsertTask;
import app.data.ReminderNextAlarmTask;

import app.storage.dao.TaskExecutor;

import app.chart.AlarmScheduler;
import app.chart.ReminderNotifier;

import intents.IntentLauncher;

public class AlarmPersistentReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        long reminderId = intent.getLongExtra("extra_reminder_id", -1L);
        long logId = intent.getLongExtra("extra_log_id", -1L);
        ReminderDao db = new ReminderDao(context);
        // The lookup runs only for a real id. When it yields null, every branch below is skipped
        // whatever the action.
        Reminder reminder = reminderId != -1L ? db.findById(reminderId) : null;
        if (reminder != null) {
            if ("START_ALARM".equals(action)) {
                ReminderLogDao logDao = new ReminderLogDao(context);
                ReminderLog initialLog = new ReminderLog();
                initialLog.setReminderId(reminder.getId());
                initialLog.setReminderTitle(reminder.getTitle());
                // Locale.US fixes the digits of the formatted time regardless of device locale.
                // The schedule time recorded is the moment the broadcast arrives.
                initialLog.setScheduleTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
                initialLog.setStatus(ReminderLog.STATUS_MISSED);
                // TaskRunner.run hands back the new row id as a Long, which is unboxed here. The
                // id is therefore in hand before the notification is built.
                long newLogId = (Long) TaskRunner.run(new ReminderLogInsertTask(logDao, initialLog));
                ((TaskExecutor) db.calendar).execute(new ReminderNextAlarmTask(db, reminder));
                long id = reminder.getId();
                // Re-reads the reminder from a fresh ReminderDao instead of reusing the copy
                // fetched above, then attaches the new log id before showing the notification.
                Reminder updatedReminder = new ReminderDao(context).findById(id);
                if (updatedReminder != null) {
                    updatedReminder.setLogId(newLogId);
                    ReminderNotifier.showAlarmNotification(context, updatedReminder, false);
                }
                AlarmScheduler.scheduleAlarm(context, false);
            } else if ("SNOOZE_ALARM".equals(action)) {
                // The log id here comes straight from the intent extra, or -1 if the extra was
                // absent.
                Reminder snoozedReminder = new ReminderDao(context).findById(reminderId);
                if (snoozedReminder != null) {
                    snoozedReminder.setLogId(logId);
                    ReminderNotifier.showAlarmNotification(context, snoozedReminder, false);
                }
            } else if ("STOP_ALARM".equals(action) || "DONE_ALARM".equals(action)) {
                reminder.setLogId(logId);
                int alarmId = reminder.getAlarmId();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(alarmId);
                AlarmScheduler.cancelSnooze(context, reminder);
                if ("DONE_ALARM".equals(action)) {
                    ReminderLogDao logDao = new ReminderLogDao(context);
                    long logUpdateId = reminder.getLogId();
                    ((TaskExecutor) logDao.calendar).execute(new ReminderLogCompleteTask(logDao, logUpdateId));
                    // Only types 1 and 2 open an entry screen, each for the current profile. Any
                    // other type finishes once the log update has been queued.
                    if (reminder.getType() == 1) {
                        IntentLauncher.startRecordAdd(context, FinanceApp.instance.getCurrentProfile());
                    } else if (reminder.getType() == 2) {
                        IntentLauncher.startRecordAddIntake(context, FinanceApp.instance.getCurrentProfile());
                    }
                }
            }
        }
    }
}
