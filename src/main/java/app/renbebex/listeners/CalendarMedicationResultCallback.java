/*
 * Receives the result of a screen launched from the medication calendar, and reloads the visible
 * fragment only when that screen returned RESULT_OK.
 */
package app.renbebex.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.CalendarMedicationActivity;

public final class CalendarMedicationResultCallback implements ActivityResultCallback<ActivityResult> {

    public final CalendarMedicationActivity activity;

    public CalendarMedicationResultCallback(CalendarMedicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Cancelled or any other result codes leave the current fragment as it was, with no
        // reload.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.refreshCurrentFragment();
        }
    }
}
