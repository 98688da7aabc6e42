/*
 * Handles two callbacks, and which one applies depends on the type stored in callback. onConfirm
 * opens a folder picker through an ExportEmailActivity's folderPickerLauncher. onActivityResult,
 * for a BackupSettingsFragment, reads the last signed-in Google account and checks its granted
 * scopes. It then shows the account's email, enables the backup preferences and schedules periodic
 * backup at the saved auto-backup time.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.work.ExistingPeriodicWorkPolicy;

import app.calendar.EmailSender;
import app.ui.BackupSettingsFragment;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.renbebex.ExportEmailActivity;
import com.dormevo.lite.renbebex.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;

import scheduler.BackupScheduler;

/**
 * Callers must pass the type each callback casts to. That is an ExportEmailActivity for onConfirm
 * and a BackupSettingsFragment for onActivityResult. (A WebView start-up callback that R8 had merged
 * in here was left out: only library internals reached it.)
 */
public final class GoogleSignInHandler implements MessageConfirmDialog.ConfirmCallback, ActivityResultCallback<ActivityResult> {
    /**
     * A wrong type fails with ClassCastException at the cast in whichever method runs.
     */
    public final Object callback;

    public GoogleSignInHandler(Object callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        EmailSender.openFolder(((ExportEmailActivity) callback).folderPickerLauncher, null);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        BackupSettingsFragment fragment = (BackupSettingsFragment) callback;
        if (result.getResultCode() == Activity.RESULT_OK) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(fragment.activity);
            if (account != null) {
                // Drive backup needs both the drive.file and email scopes
                Scope[] scopes = {new Scope("https://www.googleapis.com/auth/drive.file"), new Scope("email")};
                HashSet<Scope> required = new HashSet<>();
                Collections.addAll(required, scopes);
                // The granted scopes are copied into a set so containsAll can require both scopes.
                // If either is missing, the permission toast is shown and nothing is enabled or
                // scheduled.
                if (!new HashSet<>(account.getGrantedScopes()).containsAll(required)) {
                    Toast.makeText(fragment.activity, R.string.msgGoogleDrivePermission, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // With RESULT_OK but a null account, both the scope check and the setup are skipped,
            // and the method returns with no message.
            if (account != null) {
                fragment.accountPref.setSummary(account.getEmail());
                fragment.autoBackupSchedulePref.setEnabled(true);
                fragment.autoBackupStatusPref.setEnabled(true);
                fragment.backupNowPref.setEnabled(true);
                // CANCEL_AND_REENQUEUE replaces any existing periodic work of this name, so
                // signing in again reschedules it rather than adding a second job.
                BackupScheduler.schedule(fragment.activity, fragment.prefHelper.getAutoBackupTime(), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE);
            }
            return;
        }
        // Any result other than RESULT_OK, a cancel included, ends here with the sign-in message.
        Toast.makeText(fragment.activity, R.string.msgSignInGoogleDrive, Toast.LENGTH_LONG).show();
    }
}
