package com.google.firebase.crashlytics.internal.concurrency;

import androidx.activity.result.a_2;

import com.dormevo.renbebex.RecordAddActivity;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.concurrent.Callable;

public final class g implements f7.b_2, f7.g, androidx.activity.result.b_2 {
    public final Object a;

    public g(Object obj) {
        this.a = obj;
    }

    /**
     * This runs only on RESULT_OK (-1). Medications reload before they are shown for the record.
     */
    @Override // androidx.activity.result.b_2
    public void c(Object obj) {
        RecordAddActivity activity = (RecordAddActivity) this.a;
        a_2 result = (a_2) obj;
        if (result.a == -1) {
            activity.loadMedications();
            activity.showMedications(activity.record);
            // Visibility 0 is View.VISIBLE. The layout is made visible only for snapshot type 0
            // and otherwise left as it is.
            if (activity.record.getLastMedSnapshotType() == 0) {
                activity.medicationLayout.setVisibility(0);
            }
        }
    }

    @Override // f7.b_2
    public Object d(f7.h_2 task) {
        return CrashlyticsWorker.f((Callable) this.a, task);
    }

    /**
     * Chains the stored fetch response with the container produced by the previous task.
     */
    @Override // f7.g
    public f7.h_2 then(Object obj) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.a, (ConfigContainer) obj);
    }
}
