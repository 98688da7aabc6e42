package app.renbebex.listeners;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import app.ui.BackupSettingsFragment;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.renbebex.ReminderManageActivity;
import com.dormevo.lite.renbebex.R;

/**
 * On confirm, resets the backup account and preferences and cancels the backup work.
 * As a permission result callback, reloads the reminders and, when the notification
 * permission was denied, shows a message.
 */
public final class ResetPermissionCallback implements ActivityResultCallback<Boolean>,
        MessageConfirmDialog.ConfirmCallback {
    /**
     * host must be a BackupSettingsFragment for confirm and a ReminderManageActivity for the
     * permission result.
     */
    public final Object host;

    public ResetPermissionCallback(Object o) {
        host = o;
    }

    @Override
    public void onConfirm() {
        BackupSettingsFragment f = ((BackupSettingsFragment) host);
        f.accountClient.f();
        f.accountClient.e();
        f.accountPref.A("");
        f.autoBackupPref.E(false);
        f.backupNowPref.y(false);
        f.autoBackupStatusPref.y(false);
        f.restorePref.y(false);
        Context context = f.context;
        // Both work names go to the same call on the application context, not the fragment's
        // context.
        u2.g0_2.a(context.getApplicationContext()).b("google_drive_backup_periodic");
        u2.g0_2.a(context.getApplicationContext()).b("google_drive_backup_now");
    }

    @Override
    public void onActivityResult(Boolean isGranted) {
        final ReminderManageActivity a = ((ReminderManageActivity) host);
        // The list reloads whether or not permission was granted. A denial only adds the toast
        // first.
        if (isGranted) {
            a.reloadList();
        } else {
            Toast.makeText(a,
                    R.string.msgNotificationPermission,
                    Toast.LENGTH_LONG
            ).show();
            a.reloadList();
        }
    }
}
