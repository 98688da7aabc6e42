package com.google.firebase.crashlytics.internal.concurrency;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordAddActivity;

import tags.TagFormatter;


public final class e_2 implements ActivityResultCallback<ActivityResult> {
    public final Object a;

    public e_2(Object obj) {
        this.a = obj;
    }

    /**
     * This runs only on RESULT_OK (-1) with a non-null data intent. The "ids" extra replaces the
     * record's tag ids before the tags are redrawn.
     */
    @Override
    public void onActivityResult(ActivityResult obj) {
        RecordAddActivity activity = (RecordAddActivity) this.a;
        ActivityResult result = obj;
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            if (data != null) {
                String string = data.getExtras().getString("ids");
                activity.tranx.setTagIds(string);
                TagFormatter.showTags(activity, activity.flexboxTag, activity.tranx.getTagIds(), FinanceApp.instance.getTagMap());
            }
        }
    }
}
