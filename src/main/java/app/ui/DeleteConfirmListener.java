/*
 * When the user confirms the dialog, it calls assignCategories on a TranxRepository built from the
 * owning SettingsFragment's activity, then shows a long success toast.
 */
package app.ui;

import android.widget.Toast;

import app.data.TranxRepository;
import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class DeleteConfirmListener implements MessageConfirmDialog.ConfirmCallback {
    public final SettingsFragment owner;

    public DeleteConfirmListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onConfirm() {
        new TranxRepository(this.owner.activity).assignCategories();
        Toast.makeText(this.owner.activity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
    }
}
