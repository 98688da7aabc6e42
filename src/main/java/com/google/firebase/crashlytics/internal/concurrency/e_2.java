package com.google.firebase.crashlytics.internal.concurrency;

import android.content.Intent;

import androidx.activity.result.a_2;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;

import tag.TagFormatter;

import java.util.concurrent.Callable;

public final class e_2 implements f7.b_2, androidx.activity.result.b_2 {
    public final Object a;

    public e_2(Object obj) {
        this.a = obj;
    }

    /**
     * This runs only on RESULT_OK (-1) with a non-null data intent. The "ids" extra replaces the
     * record's tag ids before the tags are redrawn.
     */
    @Override // androidx.activity.result.b_2
    public void c(Object obj) {
        RecordAddActivity activity = (RecordAddActivity) this.a;
        a_2 result = (a_2) obj;
        if (result.a == -1) {
            Intent data = result.b;
            if (data != null) {
                String string = data.getExtras().getString("ids");
                activity.record.setTagIds(string);
                TagFormatter.showTags(activity, activity.tagLayout, activity.record.getTagIds(), FinanceApp.session.getTags());
            }
        }
    }

    @Override // f7.b_2
    public Object d(f7.h_2 task) {
        return CrashlyticsWorker.g((Callable) this.a, task);
    }
}
