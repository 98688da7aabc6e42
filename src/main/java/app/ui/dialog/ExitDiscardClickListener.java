package app.ui.dialog;

import android.view.View;

/**
 * Handles the discard button of the exit-edit dialog by closing the dialog and then calling
 * onDiscard on the callback, which is invoked without a null check.
 */
public final class ExitDiscardClickListener implements View.OnClickListener {

  public final ExitEditDialog dialog;
  public final ExitEditDialog.ExitCallback callback;


  /**
   * constructor.
   *
   * @param dialog   dialog
   * @param callback callback
   */
  public ExitDiscardClickListener(ExitEditDialog dialog, ExitEditDialog.ExitCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
    callback.onDiscard();
  }
}
