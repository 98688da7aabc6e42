/*
 * Handles the cancel button of a confirm dialog. It closes the dialog first and then reports the
 * choice through the callback's onCancel, which does nothing unless the callback overrides it.
 */
package app.ui.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

  public final MessageConfirmDialog dialog;
  public final MessageConfirmDialog.ConfirmCallback callback;


  /**
   * constructor.
   *
   * @param dialog   dialog
   * @param callback callback
   */
  public CancelClickListener(MessageConfirmDialog dialog, MessageConfirmDialog.ConfirmCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
    callback.onCancel();
  }
}
