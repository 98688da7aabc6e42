package app.renbebex.listeners;

import android.os.AsyncTask;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.task.RecordLoadTask;
import app.ui.MedicationListCallback;
import app.ui.RecordListIntakeReviewFragment;

import com.dormevo.renbebex.AnalysisPieChartActivity;

/**
 * Result callbacks told apart by type. Type 1: when the record list opened from a category pie
 * page returns RESULT_OK, the pages are rebuilt. Type 2: the intake review reloads after the
 * intake editor saved.
 */
public final class ReloadOnResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int type;
    public final Object owner;

    public ReloadOnResultCallback(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (type == 1 && result.getResultCode() == -1) {
            ((AnalysisPieChartActivity) owner).recreatePager();
        } else if (type == 2 && result.getResultCode() == -1) {
            // The intake editor opened from the intake review saved: the review list loads again.
            RecordListIntakeReviewFragment fragment = (RecordListIntakeReviewFragment) owner;
            new RecordLoadTask(new MedicationListCallback(fragment), fragment.activity)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
