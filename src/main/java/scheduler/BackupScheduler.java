package scheduler;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dormevo.backup.GoogleDriveBackupWorker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the daily Drive backup ("google_drive_backup_periodic") at the given "HH:mm" time,
 * on a network connection. A failed run is retried by the worker's result.
 */
public final class BackupScheduler {

    public static void schedule(Context context, String time, ExistingPeriodicWorkPolicy policy) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(GoogleDriveBackupWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(delayUntil(time, System.currentTimeMillis()), TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.MINUTES)
                .build();
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniquePeriodicWork("google_drive_backup_periodic", policy, request);
    }

    /** Milliseconds from now to the next time the clock shows "HH:mm" (today or tomorrow). */
    public static long delayUntil(String time, long now) {
        String[] parts = time.split(":");
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DATE, 1);
        }
        return next.getTimeInMillis() - now;
    }
}
