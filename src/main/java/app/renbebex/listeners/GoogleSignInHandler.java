package app.renbebex.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import app.backup.AutoBackupScheduler;
import app.helper.LaunchHelper;
import app.ui.BackupSettingsFragment;
import app.ui.dialog.MessageConfirmDialog;
import app.webview.StartUpCallbackRunnable;
import app.work.PeriodicWorkPolicy;
import com.dormevo.renbebex.ExportEmailActivity;
import com.dormevo.lite.renbebex.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;

/**
 * Callers must pass the type each callback casts to. That is an ExportEmailActivity for onConfirm
 * and a BackupSettingsFragment for onActivityResult. For onSuccess it is a WebViewStartUpCallback.
 */
public final class GoogleSignInHandler implements MessageConfirmDialog.ConfirmCallback, ActivityResultCallback<ActivityResult>, WebViewCompat.WebViewStartUpCallback {
    public final Object callback;

    public GoogleSignInHandler(Object callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        LaunchHelper.launch(((ExportEmailActivity) callback).resultLauncher, null);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        BackupSettingsFragment fragment = (BackupSettingsFragment) callback;
        if (result.getResultCode() == -1) {
            // On RESULT_OK the account is read back from GoogleSignIn, not from the result Intent.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(fragment.hostContext);
            if (account != null) {
                // Drive backup needs both the drive.file and email scopes
                Scope[] scopes = {new Scope("https://www.googleapis.com/auth/drive.file"), new Scope("email")};
                HashSet<Scope> required = new HashSet<>();
                Collections.addAll(required, scopes);
                // Every required scope must be granted. A partial grant shows a toast and returns
                // before any backup preference is enabled or work is scheduled.
                if (!new HashSet<>(account.getGrantedScopes()).containsAll(required)) {
                    Toast.makeText(fragment.hostContext, R.string.msgGoogleDrivePermission, 0).show();
                    return;
                }
            }
            // A null account after RESULT_OK does nothing and shows no message.
            if (account != null) {
                fragment.googleDriveAccountPref.setSummary(account.getEmail());
                fragment.autoBackupSchedulePref.setEnabled(true);
                fragment.autoBackupStatusPref.setEnabled(true);
                fragment.autoBackupNowPref.setEnabled(true);
                // This re-enqueues the periodic backup with the stored schedule and cancels any
                // work already queued.
                AutoBackupScheduler.schedule(fragment.hostContext, fragment.prefHelper.getSchedule(), PeriodicWorkPolicy.CANCEL_AND_REENQUEUE);
            }
            return;
        }
        // Any result other than RESULT_OK, including cancel, asks the user to sign in.
        Toast.makeText(fragment.hostContext, R.string.msgSignInGoogleDrive, 1).show();
    }

    @Override
    public void onSuccess(WebViewStartUpResult result) {
        WebViewCompat.WebViewStartUpCallback inner = (WebViewCompat.WebViewStartUpCallback) callback;
        // The result is posted to the main looper, so the inner callback runs on the UI thread
        // whichever thread calls onSuccess.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StartUpCallbackRunnable(inner, result));
    }
}
