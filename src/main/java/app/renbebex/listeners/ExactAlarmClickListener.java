/*
 * Handles the click on AddMedicationActivity that schedules medication reminders, but only once
 * validate() passes. On API 31 and later it first checks that exact alarms are allowed. If they
 * are not, it opens the system exact-alarm settings screen for this package through
 * timeResultLauncher and returns without scheduling anything.
 */
package app.renbebex.listeners;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.dormevo.renbebex.AddMedicationActivity;

public final class ExactAlarmClickListener implements View.OnClickListener {
    public final AddMedicationActivity activity;

    public ExactAlarmClickListener(AddMedicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AddMedicationActivity activity = this.activity;
        // An invalid form ends the click with nothing scheduled.
        if (!activity.validate()) {
            return;
        }
        // canScheduleExactAlarms exists only from API 31, so older versions go straight to
        // scheduling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                // Ask the user to allow exact alarms before scheduling
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // The "package:" URI points the settings screen at this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.timeResultLauncher.launch(intent);
                return;
            }
        }
        activity.scheduleReminders();
    }
}
