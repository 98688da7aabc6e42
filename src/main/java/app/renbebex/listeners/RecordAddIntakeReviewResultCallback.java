/*
 * On an OK result (code -1) this reloads the last medication and refreshes the medication summary
 * from tranx, and any other result code changes nothing.
 */
package app.renbebex.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.RecordAddActivity;


public final class RecordAddIntakeReviewResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object activity;

    public RecordAddIntakeReviewResultCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        RecordAddActivity activity = (RecordAddActivity) this.activity;
        if (result.getResultCode() == -1) {
            activity.loadLastMedication();
            activity.updateMedicationSummary(activity.tranx);
            // Snapshot type 0 after the reload makes the not-found warning visible (0 is
            // View.VISIBLE), and any other type leaves its visibility as it was.
            if (activity.tranx.getLastMedSnapshotType() == 0) {
                activity.layoutWarningNotFound.setVisibility(0);
            }
        }
    }
}
