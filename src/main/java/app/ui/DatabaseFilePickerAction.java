/*
 * On confirmation, asks the system for a document picker that accepts any openable file and
 * launches it through the fragment's openFileLauncher. If no activity can handle the request, it
 * shows a long error toast.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

/**
 * Callback to open document picker.
 */
public final class DatabaseFilePickerAction implements MessageConfirmDialog.ConfirmCallback {
    public final BackupSettingsFragment f;

    public DatabaseFilePickerAction(BackupSettingsFragment f) {
        this.f = f;
    }

    @Override
    public final void onConfirm() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            f.openFileLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(f.activity, R.string.errorPickDatabase, Toast.LENGTH_LONG).show();
        }
    }
}
