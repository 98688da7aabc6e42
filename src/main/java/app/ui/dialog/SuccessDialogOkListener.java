/*
 * OK handler of the success message dialog. It always closes the dialog first. Then, when the
 * import listener's position equals the import screen's row count, it finishes that screen with
 * RESULT_OK.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevo.renbebex.RecordImportActivity;

import app.renbebex.listeners.ImportRecordListener;

public final class SuccessDialogOkListener implements View.OnClickListener {

    public final MessageDialog dialog;
    public final MessageDialog.MessageDialogCallback callback;

    public SuccessDialogOkListener(
            MessageDialog dialog,
            MessageDialog.MessageDialogCallback callback
    ) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        if (callback != null) {
            // The callback must be an ImportRecordListener; the cast throws otherwise.
            ImportRecordListener listener = (ImportRecordListener) callback;
            RecordImportActivity importActivity = listener.activity;
            // With 5 rows, position 5 finishes the screen and position 3 leaves it open.
            if (listener.position == importActivity.rows.size()) {
                importActivity.setResult(Activity.RESULT_OK, new Intent());
                importActivity.finish();
            }
        }
    }
}
