/*
 * Keeps a reminder running as a foreground service whose notification uses a low-importance
 * channel with no sound, lights or vibration. onCreate makes sure that channel exists before any
 * start command arrives. Each start command takes the Reminder from the "bean" extra and builds
 * the notification through the inherited createNotificationBuilder on that channel. It then
 * promotes the service to the foreground under the reminder's alarm id.
 */
package com.dormevo.renbebex.util;

import scheduler.BaseAlarmService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dormevo.renbebex.bean.Reminder;

public class AlarmPersistentSilentService extends BaseAlarmService {

    private void createSilentChannel() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, and one is created here only when none
            // with this id is registered yet.
            if (notificationManager.getNotificationChannel("RenbebexSilentChannel") == null) {
                NotificationChannel channel = new NotificationChannel("RenbebexSilentChannel", "RenbeBex Notification Silent",
                        NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createSilentChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets a null intent; nothing is posted then, and
        // the service stays sticky.
        if (intent == null) {
            return START_STICKY;
        }
        this.action = intent.getAction();
        Reminder reminder = intent.getParcelableExtra("bean");
        NotificationCompat.Builder builder = createNotificationBuilder(reminder, "RenbebexSilentChannel");
        builder.z(-1);
        Notification notification = builder.b();
        // The alarm id doubles as the notification id, so a second start for the same alarm
        // replaces its notification. From API 34 the foreground service type is passed explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(reminder.getAlarmId(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(reminder.getAlarmId(), notification);
        }
        return START_STICKY;
    }
}
