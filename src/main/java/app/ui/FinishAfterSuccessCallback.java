/*
 * Handles the confirm button of a message dialog for the temperature category screen. It queues a
 * CategoryPreloader on the repository's executor, shows a success toast and closes the host
 * activity.
 */
package app.ui;

import android.widget.Toast;

import com.dormevo.lite.renbebex.R;
import app.data.CategoryPreloader;
import app.data.TranxRepository;
import app.ui.dialog.MessageConfirmDialog;
import app.storage.dao.TaskExecutor;

public final class FinishAfterSuccessCallback implements MessageConfirmDialog.ConfirmCallback {

    public final TemperatureCategoryFragment activity;

    public FinishAfterSuccessCallback(TemperatureCategoryFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        TranxRepository repository = activity.prefsHelper;
        ((TaskExecutor) repository.calendar).execute(new CategoryPreloader(repository));
        // The toast is shown before finish() so it still has a live activity context, and it stays
        // visible after the screen closes.
        Toast.makeText(activity.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        activity.hostActivity.finish();
    }
}
