package com.google.firebase.crashlytics.internal.concurrency;

import androidx.activity.result.a_2;

import com.dormevo.renbebex.ProfileListActivity;

import java.util.concurrent.Callable;

public final class c_2 implements f7.b_2, androidx.activity.result.b_2 {
    public final Object a;

    public c_2(Object obj) {
        this.a = obj;
    }

    /**
     * -1 is Activity.RESULT_OK. The profiles reload only on a successful result, and a cancel
     * leaves the list unchanged.
     */
    @Override // androidx.activity.result.b_2
    public void c(Object obj) {
        ProfileListActivity activity = (ProfileListActivity) this.a;
        a_2 result = (a_2) obj;
        if (result.a == -1) {
            activity.loadProfiles();
        }
    }

    @Override // f7.b_2
    public Object d(f7.h_2 task) {
        return CrashlyticsWorker.b((Callable) this.a, task);
    }
}
