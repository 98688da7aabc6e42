package app.ui.dialog;

import android.view.View;

/**
 * Handles the delete button of a delete dialog. The dialog is closed before the callback's
 * onDelete runs, and the callback is called without a null check.
 */
public final class DeleteConfirmClickListener implements View.OnClickListener {

  public final MessageDeleteDialog dialog;
  public final MessageDeleteDialog.DeleteCallback callback;


  /**
   * constructor.
   *
   * @param dialog   dialog
   * @param callback callback
   */
  public DeleteConfirmClickListener(MessageDeleteDialog dialog, MessageDeleteDialog.DeleteCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
    callback.onDelete();
  }
}
