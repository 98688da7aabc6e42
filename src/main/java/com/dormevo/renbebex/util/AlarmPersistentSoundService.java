/*
 * Runs a ringing reminder as a foreground service. Each start command posts a high-importance
 * alarm notification, with a Mute action when the reminder has sound. It then vibrates once if
 * asked and, on a new thread, loops a ringtone: the custom "reminderSound" file in app storage
 * when it exists, else the bundled default resource. mediaPlayer and destroyed are shared between
 * that thread and onDestroy under the service's own lock, so a player finished after destruction
 * is released instead of started.
 */
package com.dormevo.renbebex.util;

import logging.AppLog;
import logging.ExecutionTimer;

import scheduler.BaseAlarmService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dormevo.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;

import java.io.File;

public class AlarmPersistentSoundService extends BaseAlarmService {

    /**
     * The one looping player, swapped in by playRingtone and released by onDestroy, both while
     * holding this object's lock.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set in onDestroy so a ringtone thread that finishes loading afterwards drops its player
     * instead of playing.
     */
    private boolean destroyed;

    private void createSoundChannel() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("RenbebexSoundChannel") == null) {
                NotificationChannel channel = new NotificationChannel("RenbebexSoundChannel", "RenbeBex Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                // The channel itself stays silent and still; sound and vibration come only from
                // playRingtone and vibrate.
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
        AppLog.log("activity", "AlarmPersistentSoundService");
        createSoundChannel();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Free up the resources when the service is destroyed
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private PendingIntent createMuteIntent(Reminder reminder) {
        Intent intent = new Intent(this, AlarmPersistentReceiver.class);
        intent.setAction("MUTE_ALARM");
        intent.putExtra("bean", reminder);
        int requestCode = 1;
        // Every mute intent uses request code 1 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent. With two reminders ringing, both Mute buttons carry the later reminder's
        // extras.
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void showRingtoneError() {
        // Must run on the main thread; playRingtone posts it there from its worker thread.
        Toast.makeText(this, R.string.msgRingtoneLoadError, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on a worker thread because MediaPlayer.create prepares the source synchronously. If
     * create returns null, setLooping throws, and the catch shows the toast and logs the URI that
     * failed.
     */
    private void playRingtone() {
        Uri ringtoneUrl = null;
        File notificationSoundFile = new File(getFilesDir(), "reminderSound");
        try {
            if (notificationSoundFile.exists()) {
                // Use the custom sound file
                ringtoneUrl = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider", notificationSoundFile);
            } else {
                // Use the default sound file
                ringtoneUrl = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_notification);
            }

            MediaPlayer player = MediaPlayer.create(this, ringtoneUrl);
            player.setLooping(true);
            // The player is built outside the lock; only the destroyed check and the swap must be
            // atomic with onDestroy.
            synchronized (this) {
                if (destroyed) {
                    player.release();
                    return;
                }
                // A repeated start command while ringing stops and releases the old player, so at
                // most one loops.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                }
                mediaPlayer = player;
                mediaPlayer.start(); // play sound
            }
        } catch (Exception e) {
            // The catch runs on the worker thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(this::showRingtoneError);
            AppLog.logException(e, "ringtoneUrl", String.valueOf(ringtoneUrl));
        }
    }

    private void vibrate() {
        // A single 1000 ms pulse with no repeat. Devices without a vibrator return quietly.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null || !v.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            v.vibrate(1000);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means a sticky restart with no reminder to show, so nothing is started.
        if (intent == null) {
            AppLog.log("step", "step end");
            return START_STICKY;
        }
        // Times the notification build; the elapsed value is logged once the notification is
        // built.
        ExecutionTimer.start();
        this.action = intent.getAction();
        Reminder reminder = intent.getParcelableExtra("bean");
        AppLog.log("step", "step 2");

        NotificationCompat.Builder builder = createNotificationBuilder(reminder, "RenbebexSoundChannel");
        builder.z(2);
        builder.l(NotificationCompat.CATEGORY_ALARM);
        builder.y(true);
        // The Mute action is offered only when the reminder plays sound.
        if (reminder.isHasSound()) {
            builder.addAction(R.drawable.icon_notification_action_mute_sound,
                    getString(R.string.btnMute),
                    createMuteIntent(reminder));
        }
        Notification notification = builder.b();
        AppLog.log("execution time", ExecutionTimer.getElapsed() + "");
        AppLog.log("alarm id", reminder.getAlarmId() + "");
        AppLog.log("reminder", reminder.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(reminder.getAlarmId(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(reminder.getAlarmId(), notification);
        }
        // Vibration and sound start only after startForeground, so the service is in the
        // foreground before any alert begins.
        if (reminder.isHasVibration()) {
            vibrate(); // vibrate
        }
        if (reminder.isHasSound()) {
            // onStartCommand runs on the main thread, so ringtone loading is moved off it.
            new Thread(this::playRingtone).start();
        }
        AppLog.log("step", "step end");
        return START_STICKY;
    }
}
