package com.google.firebase.crashlytics.internal.concurrency;

import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.bean.Profile;


import app.bloodpressure.VitalsCalculator;


public final class f_2 implements ActivityResultCallback<ActivityResult> {
    public final Object a;

    public f_2(Object obj) {
        this.a = obj;
    }

    /**
     * On RESULT_OK (-1) this re-reads the profile from the session. Height is always copied. Age
     * is recomputed only when a birth date is set, otherwise it keeps its previous value.
     * updateValues runs last so it sees both.
     */
    @Override
    public void onActivityResult(ActivityResult obj) {
        RecordAddActivity activity = (RecordAddActivity) this.a;
        ActivityResult result = obj;
        if (result.getResultCode() == -1) {
            Profile profile = activity.profile = FinanceApp.instance.getCurrentProfile();
            activity.tranx.setHeightValue(profile.getHeight());
            if (!TextUtils.isEmpty(activity.profile.getBirthDate())) {
                activity.tranx.setAgeValue(VitalsCalculator.getAge(activity.profile.getBirthDate()));
            }
            activity.updateBmiSummary();
        }
    }
}
