package app.ui;

import android.widget.Toast;

import app.data.OxygenCategoryUpdater;
import app.data.OxygenStore;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.ConfirmDialogs;

import com.dormevo.lite.renbebex.R;

public final class ResetDataCallback implements ConfirmDialogs.ConfirmCallback {
	public final CategoryOxygenFragment owner;
	
	public ResetDataCallback(CategoryOxygenFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onConfirm() {
		CategoryOxygenFragment fragment = owner;
		OxygenStore oxygenStore = fragment.oxygenStore;
		((TaskExecutor) oxygenStore.taskExecutor).execute(new OxygenCategoryUpdater(oxygenStore));
		Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
		fragment.hostActivity.finish();
	}
}
