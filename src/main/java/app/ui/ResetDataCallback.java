/*
 * Confirmation callback for the oxygen category screen. Once confirmed, it hands an
 * OxygenCategoryUpdater to the repository's executor, shows a success toast and closes the host
 * activity.
 */
package app.ui;

import android.widget.Toast;

import app.data.OxygenCategoryUpdater;
import app.data.TranxRepository;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class ResetDataCallback implements MessageConfirmDialog.ConfirmCallback {
	public final CategoryOxygenFragment owner;
	
	public ResetDataCallback(CategoryOxygenFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onConfirm() {
		CategoryOxygenFragment fragment = owner;
		TranxRepository oxygenStore = fragment.oxygenStore;
		((TaskExecutor) oxygenStore.calendar).execute(new OxygenCategoryUpdater(oxygenStore));
		Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
		fragment.hostActivity.finish();
	}
}
