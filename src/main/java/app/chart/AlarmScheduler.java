/*
 * Schedules reminder alarms with AlarmManager and shows their notifications. Alarms are broadcasts
 * to AlarmPersistentReceiver, told apart by action and request code. START_ALARM always uses
 * request code 0, so at most one next alarm exists. SNOOZE_ALARM uses each reminder's alarm ID, so
 * every reminder holds its own snooze. scheduleAlarm cancels the current START_ALARM slot before
 * setting a new one, and snoozeAlarm and cancelSnooze must build the same action and request code
 * for the cancel to find the snooze.
 */
package app.chart;

import app.calendar.DateMath;
import com.dormevo.ui.util.ToolbarInsetsListener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.calendar.DateFormatter;
import app.data.ReminderDao;
import app.data.ReminderProcessor;
import app.util.AppUtil;

import com.dormevo.renbebex.AlarmPersistentActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;
import com.dormevo.lite.renbebex.R;

import app.task.TaskRunner;

import java.text.SimpleDateFormat;

public final class AlarmScheduler {
    /**
     * Extras are not part of PendingIntent matching, so this intent still finds the one
     * snoozeAlarm set for the same alarm ID even without the reminder and log IDs; if none exists
     * the method does nothing.
     */
    public static void cancelSnooze(Context context, Reminder reminder) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmPersistentReceiver.class);
        intent.setAction("SNOOZE_ALARM");
        // Only looks up an already scheduled intent.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, reminder.getAlarmId(), intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (broadcast == null || alarmManager == null) {
            return;
        }
        // Both the alarm and the PendingIntent are cancelled, so a later FLAG_NO_CREATE lookup
        // returns null instead of a stale intent.
        alarmManager.cancel(broadcast);
        broadcast.cancel();
    }

    /**
     * Reloads the reminder by ID, and shows nothing if it no longer exists. The log ID is set
     * before showing so the Done and dismiss broadcasts carry it, and the notification is posted
     * in its silent form.
     */
    public static void showReminderNow(AlarmPersistentActivity alarmPersistentActivity, long reminderId, long logId) {
        Reminder reminder = new ReminderDao(alarmPersistentActivity).findById(reminderId);
        if (reminder != null) {
            reminder.setLogId(logId);
            ReminderNotifier.showAlarmNotification(alarmPersistentActivity, reminder, true);
        }
    }

    /**
     * Replaces the single START_ALARM slot with one for the next reminder chosen by
     * ReminderProcessor. The old alarm is cancelled first, so when no reminder is returned nothing
     * stays scheduled.
     */
    public static void scheduleAlarm(Context context, boolean showToast) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmPersistentReceiver.class);
        intent.setAction("START_ALARM");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (broadcast != null && alarmManager != null) {
            alarmManager.cancel(broadcast);
            broadcast.cancel();
        }
        Reminder reminder = (Reminder) TaskRunner.run(new ReminderProcessor(new ReminderDao(context)));
        if (reminder != null) {
            AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent2 = new Intent(context, AlarmPersistentReceiver.class);
            intent2.setAction("START_ALARM");
            intent2.putExtra("extra_reminder_id", reminder.getId());
            PendingIntent broadcast2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long nextAlarm = reminder.getNextAlarm();
            // From API 31, exact alarms need user permission, and without it the inexact call may
            // fire late.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager2.canScheduleExactAlarms()) {
                    alarmManager2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, broadcast2);
                } else {
                    alarmManager2.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, broadcast2);
                }
            } else {
                alarmManager2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, broadcast2);
            }
            // The toast text repeats AlarmTimeFormatter's rule. prefTimeFormat true gives 24-hour
            // HH:mm, and otherwise h:mm a. A time today shows only the time inside hintTodayAlarm,
            // and any other day shows the date pattern, a space and the time pattern, e.g.
            // yyyy-MM-dd h:mm a if findDateFormat returns the default.
            if (showToast) {
                Resources resources = context.getResources();
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String savedFormat = defaultSharedPreferences.getString("prefDateFormat", "yyyy-MM-dd");
                String timeFormat = defaultSharedPreferences.getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
                String dateFormat = AppUtil.findDateFormat(resources, savedFormat);
                long nextAlarm2 = reminder.getNextAlarm();
                String alarmTime = DateMath.isToday(nextAlarm2) ? String.format(resources.getString(R.string.hintTodayAlarm), DateFormatter.formatTimestamp(nextAlarm2, timeFormat)) : new SimpleDateFormat(ToolbarInsetsListener.join(dateFormat, " ", timeFormat)).format(Long.valueOf(nextAlarm2));
                Toast.makeText(context, String.format(context.getString(R.string.latestReminderMessage), alarmTime, reminder.getTitle()), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets a one-shot snooze at triggerTime, a wall-clock epoch millisecond value as RTC_WAKEUP
     * expects. Snoozing the same reminder again replaces the earlier snooze because the action and
     * request code match. The reminder and log IDs ride along as extras.
     */
    public static void snoozeAlarm(AlarmPersistentActivity alarmPersistentActivity, Reminder reminder, long triggerTime) {
        AlarmManager alarmManager = (AlarmManager) alarmPersistentActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(alarmPersistentActivity, AlarmPersistentReceiver.class);
        intent.setAction("SNOOZE_ALARM");
        intent.putExtra("extra_reminder_id", reminder.getId());
        intent.putExtra("extra_log_id", reminder.getLogId());
        PendingIntent broadcast = PendingIntent.getBroadcast(alarmPersistentActivity, reminder.getAlarmId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, broadcast);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, broadcast);
        }
    }
}
