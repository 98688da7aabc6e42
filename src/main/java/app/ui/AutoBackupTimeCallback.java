/*
 * Handles the auto-backup time picked in the backup settings screen: stores it in preferences,
 * shows the next backup time in the schedule preference's summary, then reschedules the periodic
 * backup job for the new time.
 */
package app.ui;

import android.content.SharedPreferences;

import app.calendar.DateFormatter;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.TimePickerUtil;

import scheduler.BackupScheduler;

import androidx.work.ExistingPeriodicWorkPolicy;

public final class AutoBackupTimeCallback implements TimePickerUtil.OnTimeSelectedListener {
    public final BackupSettingsFragment owner;

    public AutoBackupTimeCallback(BackupSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSelected(String time) {
        BackupSettingsFragment fragment = this.owner;
        SharedPreferences.Editor editor = fragment.prefHelper.prefs.edit();
        editor.putString("prefAutoBackupTime", time);
        editor.apply();
        String summary = String.format(fragment.getString(R.string.msgNextBack),
                DateFormatter.reformatTime(fragment.prefHelper.getAutoBackupTime(), fragment.timeFormat));
        fragment.autoBackupSchedulePref.setSummary(summary);
        // The CANCEL_AND_REENQUEUE policy makes WorkManager cancel an already-queued periodic
        // backup and enqueue it anew, so the old time stops applying.
        BackupScheduler.schedule(fragment.activity, fragment.prefHelper.getAutoBackupTime(), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE);
    }
}
