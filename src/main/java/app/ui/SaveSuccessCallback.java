/*
 * On confirm, hands a WeightCategoryUpdater for the fragment's repository to the repository's task
 * executor, shows a long success toast and finishes the host activity.
 */
package app.ui;

import android.widget.Toast;

import app.data.TranxRepository;
import app.data.WeightCategoryUpdater;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.MessageConfirmDialog;

import com.dormevo.lite.renbebex.R;

public final class SaveSuccessCallback implements MessageConfirmDialog.ConfirmCallback {

   public final CategoryWeightFragment owner;

   public SaveSuccessCallback(CategoryWeightFragment f) {
      this.owner = f;
   }

   @Override
   public final void onConfirm() {
      CategoryWeightFragment f = this.owner;
      TranxRepository repository = f.settingsStore;
      ((TaskExecutor) repository.calendar).execute(new WeightCategoryUpdater(repository));
      Toast.makeText(f.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
      f.hostActivity.finish();
   }
}
