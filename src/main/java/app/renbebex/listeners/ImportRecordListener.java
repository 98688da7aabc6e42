/*
 * Only stores the import activity and a position, for use as a message dialog callback.
 */
package app.renbebex.listeners;

import com.dormevo.renbebex.RecordImportActivity;

import app.ui.dialog.MessageDialog.MessageDialogCallback;

public final class ImportRecordListener implements
        MessageDialogCallback {
    public final RecordImportActivity activity;
    public final int position;

    public ImportRecordListener(
            RecordImportActivity a,
            int pos
    ) {
        activity = a;
        position = pos;
    }
}
