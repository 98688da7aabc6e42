package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import activity.BackCallbacks;
import app.ui.BaseCategoryFragment;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

/**
 * On back navigation, finishes RecordListActivity with RESULT_OK.
 * On confirm, runs the fragment's record action, shows a success message and closes its activity.
 */
public final class DeleteFinishCallback implements BackCallbacks.BackInterceptor,
        MessageConfirmDialog.ConfirmCallback {
    /**
     * host must be a RecordListActivity for back navigation and a BaseCategoryFragment for
     * confirm.
     */
    public final Object host;

    public DeleteFinishCallback(Object o) {
        host = o;
    }

    @Override
    public boolean shouldIntercept() {
        final RecordListActivity a = (RecordListActivity) host;
        a.setResult(Activity.RESULT_OK, new Intent());
        a.finish();
        return true;
    }

    @Override
    public void onConfirm() {
        BaseCategoryFragment f = (BaseCategoryFragment) host;
        // The record action runs before the success toast and before the activity finishes.
        f.repository.assignCategories();
        Toast.makeText(f.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        f.hostActivity.finish();
    }
}
