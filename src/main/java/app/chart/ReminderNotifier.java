/*
 * Posts reminder alarms as notifications with a custom layout and Done, detail and dismiss
 * actions. showAlarmNotification first makes sure the notification channels exist, then picks one
 * from the reminder's sound and vibration flags. It then builds the notification with
 * PendingIntents keyed by the reminder's alarm ID. That ID is both the request code and the
 * notification ID, so posting the same reminder again replaces its notification and button intents
 * instead of adding new ones.
 */
package app.chart;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dormevo.renbebex.AlarmPersistentActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;
import com.dormevo.lite.renbebex.R;

import java.io.File;
import java.util.ArrayList;

public final class ReminderNotifier {
    /**
     * Creates the channel only when no channel with this ID exists. Android fixes a channel's
     * sound and vibration once it is created, so changing these arguments later has no effect on
     * an existing ID; only a new channel ID picks up new settings.
     */
    public static void createChannel(NotificationManager notificationManager, String id, String name, int importance, Uri uri, AudioAttributes audioAttributes, boolean vibrate) {
        if (notificationManager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setSound(uri, audioAttributes);
            channel.enableLights(false);
            channel.enableVibration(vibrate);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the tap target that opens the alarm screen over its parent activities. The request
     * code is the alarm ID, so UPDATE_CURRENT overwrites only the extras of the same alarm.
     */
    public static PendingIntent buildAlarmPendingIntent(Context context, Reminder reminder) {
        Intent intent = new Intent(context, AlarmPersistentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("reminder", reminder);
        intent.putExtras(bundle);
        ArrayList arrayList = new ArrayList();
        ComponentName componentName = new ComponentName(context, AlarmPersistentActivity.class);
        // size is read while the list is empty, so it is 0 and each parent found is inserted at
        // the front. For a chain where the alarm's parent is B and B's parent is A, B is inserted
        // first, then A goes before it, and after the alarm intent is appended the list is A, B,
        // alarm.
        int size = arrayList.size();
        try {
            // Parent activities are put before the alarm screen, forming its back stack.
            Intent parentIntent = NavUtils.getParentActivityIntent(context, componentName);
            while (parentIntent != null) {
                arrayList.add(size, parentIntent);
                parentIntent = NavUtils.getParentActivityIntent(context, parentIntent.getComponent());
            }
            arrayList.add(intent);
            if (!arrayList.isEmpty()) {
                Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
                // Only the first intent gets the task flags, and it is copied before they are
                // added. The launch starts a fresh task, clearing any existing one, and leaving
                // that task returns to the home screen.
                intentArr[0] = new Intent(intentArr[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                // getActivities launches the whole array as one back stack, with the last intent
                // on top.
                return PendingIntent.getActivities(context, reminder.getAlarmId(), intentArr, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
            }
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * silent selects the low-importance channel and low priority, as showReminderNow uses.
     * Otherwise the channel follows the reminder's flags and the notification becomes an ongoing
     * alarm.
     */
    public static void showAlarmNotification(Context context, Reminder reminder, boolean silent) {
        Uri soundUri;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
            // A sound file saved as reminderSound in internal storage is served through the
            // package's FileProvider, and without that file a bundled resource URI is used. The
            // choice only affects channels that are created during this call.
            File file = new File(context.getFilesDir(), "reminderSound");
            if (file.exists()) {
                soundUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820554");
            }
            createChannel(notificationManager, "BP_ALARM_SOUND_VIB_V1", "BloodPressure Tracker", NotificationManager.IMPORTANCE_HIGH, soundUri, audioAttributes, true);
            createChannel(notificationManager, "BP_ALARM_SOUND_ONLY_V1", "BloodPressure Tracker (Sound)", NotificationManager.IMPORTANCE_HIGH, soundUri, audioAttributes, false);
            createChannel(notificationManager, "BP_ALARM_VIB_ONLY_V1", "BloodPressure Tracker (Vibration)", NotificationManager.IMPORTANCE_HIGH, null, null, true);
            createChannel(notificationManager, "BP_ALARM_SILENT_V1", "BloodPressure Tracker (Muted)", NotificationManager.IMPORTANCE_HIGH, null, null, false);
            createChannel(notificationManager, "BloodPressureTrackerSilentChannel", "BloodPressure Tracker (Silent)", NotificationManager.IMPORTANCE_LOW, null, null, false);
        }
        // Silent wins over everything else. Otherwise sound plus vibration gives SOUND_VIB, sound
        // alone gives SOUND_ONLY, vibration alone gives VIB_ONLY, and neither gives the muted
        // SILENT_V1 channel. The chosen ID must be one created above, or the notification is not
        // shown on Android 8 and later.
        String channelId = silent ? "BloodPressureTrackerSilentChannel" : reminder.isHasSound() && reminder.isHasVibration() ? "BP_ALARM_SOUND_VIB_V1" : reminder.isHasSound() ? "BP_ALARM_SOUND_ONLY_V1" : reminder.isHasVibration() ? "BP_ALARM_VIB_ONLY_V1" : "BP_ALARM_SILENT_V1";
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_notification);
        remoteViews.setTextViewText(R.id.tvTitle, reminder.getTitle());
        remoteViews.setTextViewText(R.id.tvInfo, reminder.getMessage());
        remoteViews.setTextViewText(R.id.btnDone, context.getString(R.string.menuDone));
        remoteViews.setOnClickPendingIntent(R.id.btnDetail, buildAlarmPendingIntent(context, reminder));
        // Done and the dismiss intent below share the receiver and the request code but differ in
        // action, so Android keeps them as separate PendingIntents.
        Intent intent = new Intent(context, AlarmPersistentReceiver.class);
        intent.setAction("DONE_ALARM");
        intent.putExtra("extra_reminder_id", reminder.getId());
        intent.putExtra("extra_log_id", reminder.getLogId());
        // The request code is the alarm ID, so each shown notification's Done button keeps its own
        // IDs.
        remoteViews.setOnClickPendingIntent(R.id.btnDone, PendingIntent.getBroadcast(context, reminder.getAlarmId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setColor(context.getColor(R.color.seed));
        builder.setContentTitle(context.getString(R.string.app_name));
        String appName = context.getString(R.string.app_name);
        builder.setTicker(appName);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        // Auto-cancel stays off, so tapping the notification does not dismiss the
        // alarm.
        builder.setAutoCancel(false);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setContentIntent(buildAlarmPendingIntent(context, reminder));
        Intent intent2 = new Intent(context, AlarmPersistentReceiver.class);
        intent2.setAction("STOP_ALARM");
        intent2.putExtra("extra_reminder_id", reminder.getId());
        intent2.putExtra("extra_log_id", reminder.getLogId());
        // Set as the delete intent, so swiping away or clearing the notification sends STOP_ALARM
        // with the same reminder and log IDs.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, reminder.getAlarmId(), intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(broadcast);
        // Sound channels also get default sound, vibration and lights, which only take effect on
        // systems without notification channels.
        if ("BP_ALARM_SOUND_VIB_V1".equals(channelId) || "BP_ALARM_SOUND_ONLY_V1".equals(channelId)) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        if (silent) {
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        } else {
            // Ongoing, so a non-silent alarm cannot be swiped away.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setCategory(NotificationCompat.CATEGORY_ALARM);
            builder.setOngoing(true);
        }
        Notification built = builder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
        if ("BP_ALARM_SOUND_VIB_V1".equals(channelId) || "BP_ALARM_SOUND_ONLY_V1".equals(channelId)) {
            built.flags = Notification.FLAG_INSISTENT | built.flags;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(reminder.getAlarmId(), built);
    }
}
