package com.google.firebase.crashlytics;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.AnalysisStatisticActivity;

/**
 * The app's own result callback of the statistics screen, filed under this package name by the
 * decompiler: when the record list opened from a page returns RESULT_OK, the pages are rebuilt.
 */
public final class c_2 implements ActivityResultCallback<ActivityResult> {
    public final AnalysisStatisticActivity activity;

    public c_2(AnalysisStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            activity.recreatePager();
        }
    }
}
