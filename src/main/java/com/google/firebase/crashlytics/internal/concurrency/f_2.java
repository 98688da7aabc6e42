package com.google.firebase.crashlytics.internal.concurrency;

import android.text.TextUtils;

import androidx.activity.result.a_2;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.bean.Profile;
import com.google.android.material.internal.CheckableImageButton;

import g9.d0_2;
import g9.w_2;

import app.bloodpressure.VitalsCalculator;

import java.util.concurrent.Callable;

public final class f_2 implements f7.b_2, CheckableImageButton.a_2, androidx.activity.result.b_2 {
    public final Object a;

    public f_2(Object obj) {
        this.a = obj;
    }

    /**
     * On RESULT_OK (-1) this re-reads the profile from the session. Height is always copied. Age
     * is recomputed only when a birth date is set, otherwise it keeps its previous value.
     * updateValues runs last so it sees both.
     */
    @Override // androidx.activity.result.b_2
    public void c(Object obj) {
        RecordAddActivity activity = (RecordAddActivity) this.a;
        a_2 result = (a_2) obj;
        if (result.a == -1) {
            Profile profile = activity.profile = FinanceApp.session.getProfile();
            activity.record.setHeightValue(profile.getHeight());
            if (!TextUtils.isEmpty(activity.profile.getBirthDate())) {
                activity.record.setAgeValue(VitalsCalculator.calculateAge(activity.profile.getBirthDate()));
            }
            activity.updateValues();
        }
    }

    @Override // f7.b_2
    public Object d(f7.h_2 task) {
        return CrashlyticsWorker.a((Callable) this.a, task);
    }

    @Override // com.google.android.material.internal.CheckableImageButton.a_2
    public void e() {
        d0_2 layout = (d0_2) this.a;
        CheckableImageButton checkableImageButton = layout.d;
        w_2.e(checkableImageButton, layout.i, checkableImageButton.getContentDescription());
    }
}
