/*
 * Handles reminder alarm broadcasts whose "alarm" bundle carries a Reminder bean and an action
 * code. Code 3, sent by the notification's own dismiss button, cancels the notification and
 * broadcasts "broadcastReminderMessage" locally. Any other code builds and posts the reminder
 * notification. It picks the sound, vibration and channel from preferences and adds dismiss and
 * snooze buttons when a snooze duration is set. It opens MainActivity on tap. For a non-repeating
 * reminder it then turns off the enable flag in the REMINDER table. Finally it asks AlarmScheduler
 * to reschedule.
 */
package com.dormevo.renbebex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.appcompat.widget.p_2;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dormevo.renbebex.MainActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;

import alarm.AlarmScheduler;

import data.DatabaseHelper;
import data.ReminderDao;

/**
 * This is basically Android Notification Builder. This receiver will fire intent to Notification
 * Manager in Android system to show Notification on Status bar.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Senders must include the "alarm" bundle with a "bean" parcelable. Without them, these
        // lines or the first bean call fail with a NullPointerException.
        Bundle b = intent.getBundleExtra("alarm");
        Reminder bean = b.getParcelable("bean");

        // getInt returns 0 when "action" is absent, so alarm intents without it take the show
        // branch.
        int action = b.getInt("action");
        // 3: dismiss action of the notification
        if (action == 3) {
            // Cancel notification
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The alarm id is also the id passed to notify below, so this removes exactly this
            // reminder's notification.
            manager.cancel(bean.getAlarmId());

            // update reminder list
            Intent intentSend = new Intent("broadcastReminderMessage");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentSend);
        } else {

            // do blood pressure reminders here
            RemoteViews contentView =
                    new RemoteViews(context.getPackageName(), R.layout.alarm_notification);
            contentView.setTextViewText(R.id.tvTitle, bean.getTitle());
            contentView.setTextViewText(R.id.tvInfo, bean.getMessage());

            // Clear existing notification first
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes whatever is still showing for this alarm id before the new notification is
            // built and posted under the same id.
            manager.cancel(bean.getAlarmId());

            context.getResources();
            final SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);

            // Set Sound if available
            final String tone = sharedPreferences.getString(
                    "prefAlarmSoundUrl", "");
            Uri alarmSound;
            // An empty preference falls back to the system default alarm sound. Any other value is
            // parsed as a URI string.
            if (TextUtils.isEmpty(tone)) {
                // if no preference set, get default alarm sound
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            } else {
                // use selected tone
                alarmSound = Uri.parse(tone);
            }

            long channelId;
            long oldChannelId;
            try {
                // SharedPreferences throws ClassCastException when the key holds another type. The
                // float path truncates, so a stored 5.0f gives 5.
                channelId = sharedPreferences.getLong(
                        "prefAlarmChannelId", 0);
            } catch (ClassCastException e) {
                // value may have been stored as a float
                float f = sharedPreferences.getFloat(
                        "prefAlarmChannelId", 0);
                channelId = (long) f;
            }

            long savedLastChannelId = sharedPreferences.getLong(
                    "prefAlarmChannelIdLast", 0);
            // Example: a stored id of 5 gives "dormevo_bloodpressure_5". With nothing stored, both
            // ids are "dormevo_bloodpressure_0".
            final String CHANNEL_ID = "dormevo_bloodpressure_" + channelId;
            final String CHANNEL_ID_LAST_SAVED = "dormevo_bloodpressure_" +
                    savedLastChannelId;

            // Notification channels are only supported in Android O
            NotificationManager nm = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel;
                channel = new
                        NotificationChannel(CHANNEL_ID, "BloodPressure Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                // When the id has changed, the old channel is deleted and the current id is saved
                // as the last one. Example: current 6 and last 5 deletes the "_5" channel and
                // stores 6, so the next alarm finds both equal and deletes nothing.
                if (!CHANNEL_ID.equals(CHANNEL_ID_LAST_SAVED)) {
                    // delete the last channel id
                    nm.deleteNotificationChannel(CHANNEL_ID_LAST_SAVED);

                    // modify last channel id
                    try {
                        oldChannelId = sharedPreferences.getLong(
                                "prefAlarmChannelId", 0);
                    } catch (ClassCastException e) {
                        // value may have been stored as a float
                        float f = sharedPreferences.getFloat(
                                "prefAlarmChannelId", 0);
                        oldChannelId = (long) f;
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("prefAlarmChannelIdLast",
                            oldChannelId);
                    editor.commit();
                }

                // update channel settings
                AudioAttributes.Builder attrs = new AudioAttributes.Builder();
                attrs.setUsage(AudioAttributes.USAGE_ALARM);
                attrs.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                attrs.setLegacyStreamType(AudioManager.STREAM_ALARM);
                channel.setSound(alarmSound, attrs.build());
                channel.enableLights(false);
                channel.enableVibration(sharedPreferences.getBoolean(
                        "prefAlarmVibration", true));
                nm.createNotificationChannel(channel);
            }

            NotificationCompat.Builder ntfbuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID);
            ntfbuilder.setColor(ContextCompat.getColor(context, R.color.theme_primary));
            ntfbuilder.setContentTitle(context.getString(R.string.app_name));

            String ticket = context.getString(R.string.app_name);
            ntfbuilder.setTicker(ticket);
            ntfbuilder.setSmallIcon(R.drawable.ic_notification);

            // custom views shown inside the system notification decoration
            NotificationCompat.DecoratedCustomViewStyle customViewStyle =
                    new NotificationCompat.DecoratedCustomViewStyle();
            ntfbuilder.setStyle(customViewStyle);
            ntfbuilder.setCustomContentView(contentView);
            ntfbuilder.setCustomBigContentView(contentView);

            // From Android O on, the channel's sound, vibration and importance win and these
            // builder settings are ignored. Below O, the channel id is ignored and these settings
            // apply.
            ntfbuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            ntfbuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            ntfbuilder.setCategory(NotificationCompat.CATEGORY_EVENT);

            // Set Vibrate if Enabled
            if (sharedPreferences.getBoolean("prefAlarmVibration", true)) {
                // The first value is a delay and the following values alternate: wait 1 s, vibrate
                // 1 s, pause 1 s, vibrate 1 s, pause 1 s. The pattern {0} below gives no
                // vibration.
                ntfbuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            } else {
                ntfbuilder.setVibrate(new long[]{0});
            }
            ntfbuilder.setSound(alarmSound, AudioManager.STREAM_ALARM);

            // for Snooze
            int snoozeDuration = sharedPreferences.getInt(
                    "prefAlarmSnoozeDuration", 0);
            // With the default duration 0 there are no buttons and a tap clears the notification.
            // With a duration set, auto-cancel stays off, so the notification remains until
            // Dismiss or Snooze is used.
            if (snoozeDuration > 0) {
                String title = context
                        .getString(R.string.btnDismiss);
                Intent dismissIntent = new Intent(context,
                        NotificationReceiver.class);
                // A fresh bundle with action 3 makes the dismiss tap come back into the cancel
                // branch above instead of showing the notification again.
                b = new Bundle();
                b.putParcelable("bean", bean);
                b.putInt("action",
                        3);
                dismissIntent.putExtra("alarm", b);

                // Action 3 sends the tap back to this receiver's dismiss branch.
                // FLAG_CANCEL_CURRENT replaces any earlier dismiss intent for this alarm with one
                // carrying this bean.
                ntfbuilder.addAction(R.drawable.ic_close_24dp, title,
                        PendingIntent
                                .getBroadcast(

                                        context,
                                        bean.getAlarmId(),
                                        dismissIntent,
                                        PendingIntent.FLAG_CANCEL_CURRENT
                                                | PendingIntent.FLAG_IMMUTABLE));

                // snooze action
                title = context.getString(R.string.btnSnooze);
                // It uses the same request code as the dismiss action, but the different receiver
                // component makes it a separate PendingIntent.
                Intent snoozeIntent = new Intent(context,
                        NotificationSnoozeReceiver.class);
                b = new Bundle();
                b.putParcelable("bean", bean);
                snoozeIntent.putExtra("alarm", b);

                // With the alarm id as request code and FLAG_UPDATE_CURRENT, the extras are
                // replaced with this reminder's bean.
                ntfbuilder.addAction(R.drawable.ic_alarm_24dp, title,
                        PendingIntent
                                .getBroadcast(

                                        context,
                                        bean.getAlarmId(),
                                        snoozeIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                                | PendingIntent.FLAG_IMMUTABLE));
            } else {
                ntfbuilder.setAutoCancel(true);
            }

            Intent notifyIntent = new Intent(context, MainActivity.class);

            // Creates the PendingIntent
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

            // Adds the back stack for the Intent
            taskStackBuilder.addParentStack(MainActivity.class);

            // Adds the Intent that starts the Activity to the top of
            // the stack
            taskStackBuilder.addNextIntent(notifyIntent);

            // Request code 0 is shared by every reminder. notifyIntent carries no extras, so
            // sharing one PendingIntent changes nothing.
            PendingIntent pendingNotificationIntent = taskStackBuilder
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
            ntfbuilder.setContentIntent(pendingNotificationIntent);

            Notification notification = ntfbuilder.build();

            // Send notification to Status bar
            NotificationManagerCompat notificationManager = NotificationManagerCompat
                    .from(context);
            // This same id is what both the dismiss branch and the snooze receiver cancel.
            int id = bean.getAlarmId();
            notificationManager.notify(id, notification);

            // If there's no repeat set, toggle enable flag to off
            if (!bean.isHasRepeat()) {
                SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                p_2 dao = new ReminderDao(db);
                // The row is matched by rowid. A bean id of 12 gives the where clause "rowid=12".
                long reminderId = bean.getId();
                try {
                    // The update is committed only if setTransactionSuccessful is reached. If it
                    // throws, endTransaction in finally rolls back and the exception propagates.
                    db.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("enable", Boolean.FALSE);
                    ((SQLiteDatabase) dao.m).update("REMINDER", values, "rowid=" + reminderId, null);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            // Reschedule alarms
            AlarmScheduler.updateAlarms(context, false);
        }
    }
}
