/*
 * Back-press hook for RecordAddActivity: it copies the form into tranx, compares it with
 * originalTranx, and on any difference shows ExitEditDialog and returns true so the back press is
 * intercepted.
 */
package app.renbebex.listeners;

import com.dormevo.renbebex.RecordAddActivity;

import activity.BackCallbacks;

import app.ui.dialog.ExitEditDialog;


public final class RecordAddBackInterceptor implements BackCallbacks.BackInterceptor {
    public final Object activity;

    public RecordAddBackInterceptor(Object activity) {
        this.activity = activity;
    }

    @Override // activity.BackCallbacks.BackInterceptor
    public boolean shouldIntercept() {
        RecordAddActivity recordAddActivity = (RecordAddActivity) this.activity;
        // Must run before the comparison, or edits still sitting in the form would not be in tranx
        // yet.
        recordAddActivity.readFormIntoTranx();
        // ask before leaving when the record was edited
        if (!recordAddActivity.originalTranx.equals(recordAddActivity.tranx)) {
            ExitEditDialog.show(recordAddActivity, new RecordAddFinishListener(recordAddActivity));
            return true;
        }
        return false;
    }
}
