package app.renbebex.listeners;

import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.bean.Profile;


import app.bloodpressure.VitalsCalculator;


public final class RecordAddProfileResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object activity;

    public RecordAddProfileResultCallback(Object activity) {
        this.activity = activity;
    }

    /**
     * On RESULT_OK (-1) this re-reads the profile from the session. Height is always copied. Age
     * is recomputed only when a birth date is set, otherwise it keeps its previous value.
     * updateBmiSummary runs last so it sees both.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        RecordAddActivity activity = (RecordAddActivity) this.activity;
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
