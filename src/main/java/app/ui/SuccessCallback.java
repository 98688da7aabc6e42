/*
 * Confirm handler for a message dialog. When the user confirms, it runs the repository's
 * assignCategories, shows a success toast and closes the host activity.
 */
package app.ui;

import android.widget.Toast;

import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class SuccessCallback implements MessageConfirmDialog.ConfirmCallback {
    public final CategoryBloodPressureFragment4 owner;

    public SuccessCallback(CategoryBloodPressureFragment4 owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        CategoryBloodPressureFragment4 fragment = this.owner;
        fragment.repository.assignCategories();
        // The toast is created before finish() so it still has the host activity as a context.
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }
}
