package app.renbebex.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import activity.BackCallbacks;
import androidx.lifecycle.Observer;
import backup.BackupInfo;
import app.calendar.DateFormatter;
import com.dormevo.renbebex.ExportEmailActivity;
import com.dormevo.renbebex.SettingActivity;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.DatePickerUtil;

import java.util.ArrayList;

import app.ui.BackupSettingsFragment;

/**
 * When the user selects a date, sets it as the start date and reloads the records.
 * Also finishes SettingActivity on back, dispatches window insets changes and
 * observes the backup work state.
 */
public final class SettingsExportCallback implements DatePickerUtil.OnDateSelectedListener,
        BackCallbacks.BackInterceptor, Observer, p0.y_2 {
    /**
     * host must match the interface in use: SettingActivity for back, s0.c_2 for insets,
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
    public p0.o1_2 b(View view, p0.o1_2 insets) {
        s0.c_2 insetsCompat = ((s0.c_2) host);
        ArrayList<s0.c_2.c_3> listeners = insetsCompat.b;
        p0.o1_2.l_2 statusCutout = insets.a;
        g0.b_2 status = g0.b_2.b(statusCutout.f(519), statusCutout.f(64));
        g0.b_2 waterfall = g0.b_2.b(statusCutout.g(519), statusCutout.g(64));
        // Stored values change and listeners fire only when either pair differs. Iterating from
        // the end lets a listener remove itself without skipping others.
        if (!status.equals(insetsCompat.c) || !waterfall.equals(insetsCompat.d)) {
            insetsCompat.c = status;
            insetsCompat.d = waterfall;

            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).b(status, waterfall);
            }
        }
        // The insets are returned unchanged.
        return insets;
    }

    @Override
    public void onChanged(Object o) {
        BackupSettingsFragment f = (BackupSettingsFragment) host;
        u2.f0_2 workInfo = (u2.f0_2) o;
        // Returns early on null work info or when state.a() is false. After that, SUCCEEDED shows
        // success and every other state shows an error.
        if (workInfo == null) return;
        u2.f0_2.b_2 state = workInfo.b;
        if (!state.a()) return;
        Dialog dialog = f.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (state == u2.f0_2.b_2.SUCCEEDED) {
            Toast.makeText(f.context, R.string.msgSuccess, Toast.LENGTH_SHORT).show();
        } else {
            // Falls back to the try-again text when the work gave no "error_message".
            String message = workInfo.d.a("error_message");
            if (TextUtils.isEmpty(message)) {
                message = f.B(R.string.msgTryAgain);
            }
            Toast.makeText(f.context, message, Toast.LENGTH_LONG).show();
        }

        // The status summary refreshes whatever the outcome.
        f.autoBackupStatusPref.A(BackupInfo.getStatusSummary(f.context, f.dateFormat, f.timeFormat));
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
