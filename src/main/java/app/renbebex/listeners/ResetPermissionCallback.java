/*
 * Two roles picked by host type: confirm callback on the backup settings fragment and permission
 * result callback on the reminder management screen. The reminder list is reloaded whether the
 * notification permission is granted or not; only a denial adds the toast.
 */
package app.renbebex.listeners;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.work.WorkManager;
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
    public final Object host;

    public ResetPermissionCallback(Object o) {
        host = o;
    }

    @Override
    public void onConfirm() {
        BackupSettingsFragment f = ((BackupSettingsFragment) host);
        f.accountClient.signOut();
        f.accountClient.revokeAccess();
        f.accountPref.setSummary("");
        f.autoBackupPref.setChecked(false);
        f.backupNowPref.setEnabled(false);
        f.autoBackupStatusPref.setEnabled(false);
        f.autoBackupSchedulePref.setEnabled(false);
        Context context = f.activity;
        // Both the periodic and the one-off backup work names are cancelled, so neither a
        // scheduled nor an immediate backup is left queued after the reset.
        WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork("google_drive_backup_periodic");
        WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork("google_drive_backup_now");
    }

    @Override
    public void onActivityResult(Boolean isGranted) {
        final ReminderManageActivity a = ((ReminderManageActivity) host);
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
