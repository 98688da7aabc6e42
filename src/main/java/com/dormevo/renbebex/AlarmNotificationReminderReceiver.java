/*
 * Posts the reminder notification when a scheduled reminder broadcast arrives, and handles the
 * notification's dismiss button through the same receiver. onReceive reads a Reminder from the
 * "bean" entry of the "alarm" bundle, then branches on "action_type": a value of 1 cancels the
 * notification and sends a "broadcastReminderMessage" intent. Any other value builds and posts the
 * notification, turns off one-time reminders in ReminderDao and calls
 * ReminderAlarmUtil.resetAlarms. Each notification and action PendingIntent is keyed by the alarm
 * id, so cancel, notify and the intents for one reminder all share one slot.
 */
package com.dormevo.renbebex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import b3.PreferenceSource;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;

import i2.ReminderDao;

import java.io.File;

import l2.ReminderAlarmUtil;
import l2.ReminderSettings;

public class AlarmNotificationReminderReceiver extends BroadcastReceiver {

    /**
     * Cancel the notification.
     *
     * @param alarm alarm
     */
    public static void cancelAlarmNotification(Context context, Reminder alarm) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id passed here is the same alarm id used by notify in showReminderNotification, so
        // this removes that reminder's notification.
        nm.cancel(alarm.getAlarmId());
    }

    private static Notification buildNotification(Context context, RemoteViews contentView, Reminder alarm) {

        //sound
        Uri sound;
        // A custom sound is read from a file named "reminderSound" in the app's private files
        // directory. It is exposed as a content URI through the FileProvider whose authority is
        // the package name plus ".provider", so the system can play it.
        File soundFile = new File(context.getFilesDir(), "reminderSound");
        if (soundFile.exists()) {
            sound = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", soundFile);
        } else {
            // Without the custom file, the system default alarm ringtone is used.
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }

        PreferenceSource settings = new ReminderSettings(context);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //build channel for oreo later version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the one given to the builder below. On Android 8 and later a
            // channel's sound and vibration are fixed once it exists, so later changes to the
            // vibrate setting do not alter an already created channel.
            String channelId = "dormevo_bloodpressure_";
            String channelName = "BloodPressure Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                    importance);
            // USAGE_ALARM and STREAM_ALARM route the sound through the alarm volume rather than
            // the notification volume.
            mChannel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_ALARM).build());
            mChannel.enableLights(false);
            mChannel.enableVibration(settings.isVibrate());
            notificationManager.createNotificationChannel(mChannel);
        }

        // init notification builder.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "dormevo_bloodpressure_");

        nb.n(ContextCompat.getColor(context, R.color.seed));
        nb.p(context.getString(R.string.app_name));
        nb.G(context.getString(R.string.app_name));
        nb.D(R.drawable.ic_notification);
        nb.setStyle(new NotificationCompat.g_2());
        nb.s(contentView);
        nb.r(contentView);

        //set content intent when notification is clicked
        nb.o(getContentIntent(context));

        nb.t(4);
        nb.A(2);
        nb.l("event");

        // The pattern alternates wait and vibrate times in milliseconds: wait 1 s, vibrate 1 s,
        // pause 1 s, vibrate 1 s, pause 1 s. The single 0 gives no vibration. On Android 8 and
        // later the channel's vibration setting applies instead.
        if (settings.isVibrate()) {
            nb.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        } else {
            nb.setVibrate(new long[]{0});
        }
        nb.setSound(sound, AudioManager.STREAM_ALARM);

        // Dismiss and snooze buttons are added only when the snooze time is above zero. With 0 or
        // less, the notification has no action buttons.
        if (settings.getSnoozeTime() > 0) {
            nb.addAction(R.drawable.ic_close_24dp,
                    context.getString(R.string.btnDismiss), getDismissIntent(context, alarm));
            nb.addAction(R.drawable.ic_alarm_24dp,
                    context.getString(R.string.btnSnooze), getSnoozeIntent(context, alarm));
        } else {
            nb.k(true);
        }
        nb.z(true);

        return nb.b();
    }

    /**
     * Action type 1 sends the broadcast back to this receiver's dismiss branch. The request code
     * is the alarm id, so each call cancels only the previous PendingIntent for the same alarm.
     */
    public static PendingIntent getDismissIntent(Context context, Reminder alarm) {
        Intent intentDismiss = new Intent(context, AlarmNotificationReminderReceiver.class);
        Bundle bundle = new Bundle();
        // onReceive and the snooze receiver both read the Reminder back under the key "bean".
        bundle.putParcelable("bean", alarm);
        //set action type is dismiss
        bundle.putInt("action_type", 1);
        // The extras are nested in a Bundle under "alarm", which is the layout that
        // getBundleExtra("alarm") expects.
        intentDismiss.putExtra("alarm", bundle);
        return PendingIntent.getBroadcast(
                context, alarm.getAlarmId(), intentDismiss, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Every content intent uses request code 0, so all reminders share one PendingIntent. Tapping
     * any reminder opens MainActivity with its parent stack.
     */
    public static PendingIntent getContentIntent(Context context) {
        Intent intentMain = new Intent(context, MainActivity.class);
        //set flag so when click notification, go back to main activity screen
        return TaskStackBuilder.create(context)
                .addParentStack(MainActivity.class)
                .addNextIntent(intentMain)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The request code is the alarm id; with FLAG_UPDATE_CURRENT, the extras are replaced by the
     * latest data for the same alarm.
     * No action_type is set.
     */
    public static PendingIntent getSnoozeIntent(Context context, Reminder alarm) {
        // This shares the alarm-id request code with the dismiss intent, but the target receiver
        // differs, so the two PendingIntents stay distinct.
        Intent intentSnooze = new Intent(context, AlarmNotificationReminderSnoozeReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", alarm);
        intentSnooze.putExtra("alarm", bundle);
        return PendingIntent.getBroadcast(
                context, alarm.getAlarmId(), intentSnooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void showReminderNotification(Context context, Reminder alarm) {
        // Create custom remoteviews notification
        RemoteViews contentView = new RemoteViews(
                context.getPackageName(), R.layout.widget_alarm_notification);
        // The title and message are written into the custom layout, which the builder uses as the
        // notification's content view.
        contentView.setTextViewText(R.id.tvTitle, alarm.getTitle());
        contentView.setTextViewText(R.id.tvInfo, alarm.getMessage());

        // Any notification still showing for this alarm id is removed before the new one is posted
        // under the same id.
        cancelAlarmNotification(context, alarm);

        Notification notification = buildNotification(context, contentView, alarm);
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        compat.notify(alarm.getAlarmId(), notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry the "alarm" bundle. If it is missing, data is null and the next
        // line throws a NullPointerException.
        Bundle data = intent.getBundleExtra("alarm");

        Reminder alarm = data.getParcelable("bean");
        //retrieve what user click in notification
        int actionType = data.getInt("action_type");
        //check user action click in notification
        if (actionType == 1) {
            // Dismiss only closes the notification and sends a "broadcastReminderMessage" intent
            // with no extras. The snooze receiver sends the same action with the alarm bundle
            // attached.
            cancelAlarmNotification(context, alarm);
            //dismiss action
            Intent response = new Intent("broadcastReminderMessage");
            x0.a_2.b(context).c(response);
        } else {
            //show alarm in notification bar
            showReminderNotification(context, alarm);
            //disable oneTime alarm when notification is shown
            if (!alarm.isHasRepeat()) {
                // Reminders without repeat are disabled by id once they fire, so they are not
                // scheduled again.
                new ReminderDao(context).updateEnabled(alarm.getId(), false);
            }
            // This runs for both one-time and repeating reminders, after the enabled flag has been
            // updated.
            ReminderAlarmUtil.resetAlarms(context, false);
        }
    }
}
