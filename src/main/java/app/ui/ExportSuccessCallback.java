/*
 * Confirmation handler that reassigns categories through the owner fragment's repository, shows a
 * success toast and then finishes the host activity. The reassignment runs on the thread that
 * calls onConfirm, before the screen closes.
 */
package app.ui;

import android.widget.Toast;

import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class ExportSuccessCallback implements MessageConfirmDialog.ConfirmCallback {
    public final CategoryBloodPressureFragment5 owner;

    public ExportSuccessCallback(CategoryBloodPressureFragment5 categoryBloodPressureFragment5) {
        this.owner = categoryBloodPressureFragment5;
    }

    @Override
    public final void onConfirm() {
        CategoryBloodPressureFragment5 fragment = this.owner;
        fragment.repository.assignCategories();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }
}
