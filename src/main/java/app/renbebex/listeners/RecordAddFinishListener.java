/*
 * Handles the discard choice of the exit-edit dialog by closing the record add screen without
 * setting any result, so unsaved edits are dropped.
 */
package app.renbebex.listeners;

import com.dormevo.renbebex.RecordAddActivity;

import app.ui.dialog.ExitEditDialog;

public final class RecordAddFinishListener implements ExitEditDialog.ExitCallback {

    public final RecordAddActivity activity;

    public RecordAddFinishListener(RecordAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDiscard() {
        activity.finish();
    }
}
