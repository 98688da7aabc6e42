package com.google.firebase.crashlytics;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.AnalysisPieChartActivity;

/**
 * The app's own result callbacks, filed under this package name by the decompiler and told apart
 * by type. Type 1: when the record list opened from a category pie page returns RESULT_OK, the
 * pages are rebuilt.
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
        }
    }
}
