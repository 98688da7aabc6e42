package com.google.firebase.crashlytics.internal.concurrency;

import com.dormevo.renbebex.RecordAddActivity;

import activity.BackCallbacks;

import app.ui.dialog.ExitEditDialog;

import app.renbebex.listeners.RecordAddFinishListener;

public final class h_2 implements f7.b_2, BackCallbacks.BackInterceptor {
    public final Object a;

    public h_2(Object obj) {
        this.a = obj;
    }

    /**
     * Returns true when it consumed the back press by showing the exit dialog. Returns false to
     * let normal back handling proceed.
     */
    @Override // activity.BackCallbacks.BackInterceptor
    public boolean a() {
        RecordAddActivity recordAddActivity = (RecordAddActivity) this.a;
        // The input is read first so that the comparison below sees the current field values.
        recordAddActivity.readInput();
        // ask before leaving when the record was edited
        if (!recordAddActivity.originalRecord.equals(recordAddActivity.record)) {
            ExitEditDialog.show(recordAddActivity, new RecordAddFinishListener(recordAddActivity));
            return true;
        }
        return false;
    }

    @Override // f7.b_2
    public Object d(f7.h_2 task) {
        return CrashlyticsWorker.e((f7.g) this.a, task);
    }
}
