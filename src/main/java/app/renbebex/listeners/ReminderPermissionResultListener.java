package app.renbebex.listeners;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.ReminderAddActivity;

/**
 * Result of the notification permission request, the last step before a reminder is saved. The
 * reminder is saved either way; a denial only adds a message that reminders need the permission.
 */
public final class ReminderPermissionResultListener implements ActivityResultCallback<Boolean> {
    public final ReminderAddActivity activity;

    public ReminderPermissionResultListener(ReminderAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean isGranted) {
        if (!isGranted) {
            Toast.makeText(activity, R.string.msgNotificationPermission, Toast.LENGTH_LONG).show();
        }
        activity.saveReminder();
    }
}
