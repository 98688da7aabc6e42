package app.ui;

import android.widget.Toast;

import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class ResetSuccessCallback implements MessageConfirmDialog.ConfirmCallback {

    public final BaseCategoryFragment owner;

    public ResetSuccessCallback(BaseCategoryFragment owner) {
        this.owner = owner;
    }

    /**
     * Runs only after the user confirms. It recategorizes the stored readings, reports success,
     * then closes the host activity.
     */
    @Override
    public final void onConfirm() {
        BaseCategoryFragment fragment = this.owner;
        fragment.repository.assignCategories();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }
}
