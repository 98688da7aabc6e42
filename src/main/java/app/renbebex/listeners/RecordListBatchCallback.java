/*
 * Holds two callbacks that share one target. onResult takes the Integer chosen in a
 * RecordListActivity dialog and runs a TranxIgnoreUpdate on the selected record ids through the
 * repository's TaskExecutor, then leaves contextual mode. onConfirm, for a BaseCategoryFragment,
 * reassigns categories, shows a success toast and finishes the host activity.
 */
package app.renbebex.listeners;

import android.widget.Toast;

import app.data.TranxIgnoreUpdate;
import app.data.TranxRepository;
import app.storage.dao.TaskExecutor;
import app.ui.BaseCategoryFragment;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

/**
 * activity must be a RecordListActivity for input results and a BaseCategoryFragment for
 * confirm.
 */
public final class RecordListBatchCallback implements InputDialogBase.ResultCallback, MessageConfirmDialog.ConfirmCallback {
    public final Object activity;

    public RecordListBatchCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        RecordListActivity activity = (RecordListActivity) this.activity;
        // A null result would throw when the Integer is unboxed.
        Integer selection = (Integer) result;
        TranxRepository repo = activity.recordController;
        long[] selectedIds = activity.getSelectedIds();
        // Only 1 sets the flag to true. Any other value, such as 0 or 2, passes false.
        boolean isHide = selection.intValue() == 1;
        ((TaskExecutor) repo.calendar).execute(new TranxIgnoreUpdate(repo, selectedIds, isHide));
        activity.exitContextMode();
    }

    @Override
    public void onConfirm() {
        BaseCategoryFragment fragment = (BaseCategoryFragment) this.activity;
        // The readings are recategorized before the host finishes.
        fragment.repository.assignCategories();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }

}
