/*
 * Receives the result of the screen that creates a medication, appends the returned medication to
 * the host's list and rebuilds the list adapter so the new row appears. Nothing changes unless the
 * result is OK, carries data and holds a "bean" extra.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.RecordAddIntakeActivity;
import com.dormevo.renbebex.bean.Medication;

/**
 * After add a new medication, add the new medication in list
 */
public final class AddIntakeResultCallback implements ActivityResultCallback<ActivityResult> {
    public final RecordAddIntakeActivity activity;

    public AddIntakeResultCallback(
            RecordAddIntakeActivity a
    ) {
        activity = a;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        final RecordAddIntakeActivity a = activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Medication medication = data.getParcelableExtra("bean");
                if (medication != null) {
                    a.medications.add(medication);
                    // A new inner adapter is built over the same list and stored back on the
                    // activity, replacing the old adapter instead of notifying it.
                    RecordAddIntakeActivity.MedicationAdapter adapter = a.new MedicationAdapter(a.medications);
                    a.medicationAdapter = adapter;
                    a.medicationList.setAdapter(adapter);
                }
            }
        }
    }
}
