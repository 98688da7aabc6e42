package com.google.firebase.crashlytics;

import android.os.AsyncTask;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.task.RecordLoadTask;
import app.ui.MedicationListCallback;
import app.ui.RecordListIntakeReviewFragment;

import com.dormevo.renbebex.AnalysisPieChartActivity;

/**
 * The app's own result callbacks, filed under this package name by the decompiler and told apart
 * by type. Type 1: when the record list opened from a category pie page returns RESULT_OK, the
 * pages are rebuilt. Type 2: the intake review reloads after the intake editor saved.
 */
public final class b_2 implements ActivityResultCallback<ActivityResult> {
    public final int type;
    public final Object owner;

    public b_2(int type, Object owner) {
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
