package app.ui;

import android.widget.Toast;

import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class ResetSuccessCallback implements MessageConfirmDialog.ConfirmCallback {

    public final CategoryBloodPressureFragment owner;

    public ResetSuccessCallback(CategoryBloodPressureFragment owner) {
        this.owner = owner;
    }

    /**
     * Runs only after the user confirms. It recategorizes through the settings, reports success,
     * then closes the host activity.
     */
    @Override
    public final void onConfirm() {
        CategoryBloodPressureFragment fragment = this.owner;
        fragment.preferences.recategorize();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }
}
