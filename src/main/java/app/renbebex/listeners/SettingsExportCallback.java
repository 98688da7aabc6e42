package app.renbebex.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import activity.BackCallbacks;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import app.calendar.DateFormatter;
import com.dormevo.renbebex.ExportEmailActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.BpPreferences;

import app.ui.BackupSettingsFragment;
import drive.BackupStatusManager;

/**
 * When the user selects a date, sets it as the start date and reloads the records.
 * Also finishes SettingActivity on back and observes the backup work state. (A window insets
 * listener that R8 had merged in here was left out: only library internals reached it.)
 */
public final class SettingsExportCallback implements BpPreferences.OnDateSelectedListener,
        BackCallbacks.BackInterceptor, Observer {
    /**
     * host must match the interface in use: SettingActivity for back,
     * BackupSettingsFragment for the observer and ExportEmailActivity for dates.
     */
    public final Object host;

    public SettingsExportCallback(Object o) {
        host = o;
    }

    @Override
    public boolean shouldIntercept() {
        final SettingActivity a = (SettingActivity) host;
        a.setResult(Activity.RESULT_OK);
        a.finish();
        return true;
    }

    @Override
    public void onChanged(Object o) {
        BackupSettingsFragment f = (BackupSettingsFragment) host;
        WorkInfo workInfo = (WorkInfo) o;
        // Returns early on null work info or while the work is not finished. After that, SUCCEEDED shows
        // success and every other state shows an error.
        if (workInfo == null) return;
        WorkInfo.State state = workInfo.getState();
        if (!state.isFinished()) return;
        Dialog dialog = f.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (state == WorkInfo.State.SUCCEEDED) {
            Toast.makeText(f.activity, R.string.msgSuccess, Toast.LENGTH_SHORT).show();
        } else {
            // Falls back to the try-again text when the work gave no "error_message".
            String message = workInfo.getOutputData().getString("error_message");
            if (TextUtils.isEmpty(message)) {
                message = f.getString(R.string.msgTryAgain);
            }
            Toast.makeText(f.activity, message, Toast.LENGTH_LONG).show();
        }

        // The status summary refreshes whatever the outcome.
        f.autoBackupStatusPref.setSummary(BackupStatusManager.getStatusSummary(f.activity, f.dateFormat, f.timeFormat));
    }

    @Override
    public void onDateSelected(String s) {
        ExportEmailActivity e = (ExportEmailActivity) host;
        // startDate keeps the picked string as given. Only the displayed text is reformatted with
        // the screen's date format.
        e.startDate = s;
        e.fromDateView.setText(DateFormatter.reformatDate(s, e.dateFormat));
        e.loadRecords();
    }
}
