package drive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dormevo.lite.renbebex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The outcome of the Drive backup runs, kept in the "drive_backup_status" preferences that the
 * worker also stamps at the start of each attempt.
 */
public final class BackupStatusManager {

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("drive_backup_status", Context.MODE_PRIVATE);
    }

    public static void recordAttemptSuccess(Context context, String fileName) {
        prefs(context).edit()
                .putLong("last_success", System.currentTimeMillis())
                .putString("last_file", fileName)
                .putInt("retry_count", 0)
                .putString("error", "")
                .apply();
    }

    public static void recordAttemptFailure(Context context, String message) {
        prefs(context).edit().putString("error", message).apply();
    }

    /**
     * The last attempt's failure when it failed, else the last successful backup, else a
     * "no backup yet" text. Times use the app's date and time formats.
     */
    public static String getStatusSummary(Context context, String dateFormat, String timeFormat) {
        SharedPreferences prefs = prefs(context);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat + " " + timeFormat);
        String error = prefs.getString("error", "");
        if (!TextUtils.isEmpty(error)) {
            String when = format.format(new Date(prefs.getLong("last_attempt", 0)));
            return context.getString(R.string.msgBackupFailed, when, error);
        }
        long lastSuccess = prefs.getLong("last_success", 0);
        if (lastSuccess == 0) {
            return context.getString(R.string.msgNoBackupYet);
        }
        return context.getString(R.string.msgBackupDone, format.format(new Date(lastSuccess)),
                prefs.getString("last_file", ""));
    }
}
