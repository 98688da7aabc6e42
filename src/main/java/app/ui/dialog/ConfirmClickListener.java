/*
 * Handles the confirm button of a confirm dialog by closing the dialog and then calling the
 * callback's onConfirm. The callback is called without a null check, so it must be set.
 */
package app.ui.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

  public final MessageConfirmDialog dialog;
  public final MessageConfirmDialog.ConfirmCallback callback;


  /**
   * constructor.
   *
   * @param dialog   dialog
   * @param callback callback
   */
  public ConfirmClickListener(MessageConfirmDialog dialog, MessageConfirmDialog.ConfirmCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
    callback.onConfirm();
  }
}
