package com.google.firebase.crashlytics.internal.concurrency;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.RecordAddActivity;


public final class g implements ActivityResultCallback<ActivityResult> {
    public final Object a;

    public g(Object obj) {
        this.a = obj;
    }

    /**
     * This runs only on RESULT_OK (-1). Medications reload before they are shown for the record.
     */
    @Override
    public void onActivityResult(ActivityResult obj) {
        RecordAddActivity activity = (RecordAddActivity) this.a;
        ActivityResult result = obj;
        if (result.getResultCode() == -1) {
            activity.loadLastMedication();
            activity.updateMedicationSummary(activity.tranx);
            // Visibility 0 is View.VISIBLE. The layout is made visible only for snapshot type 0
            // and otherwise left as it is.
            if (activity.tranx.getLastMedSnapshotType() == 0) {
                activity.layoutWarningNotFound.setVisibility(0);
            }
        }
    }
}
