package app.ui.dialog;

import android.view.View;

/**
 * Closes an error dialog when its OK button is clicked, then notifies the callback if one was
 * given.
 */
public final class ErrorOkClickListener implements View.OnClickListener {

  public final MessageErrorDialog dialog;
  public final MessageErrorDialog.ErrorCallback callback;


  /**
   * constructor.
   *
   * @param dialog   dialog
   * @param callback callback
   */
  public ErrorOkClickListener(MessageErrorDialog dialog, MessageErrorDialog.ErrorCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
    // The callback may be null, as the error dialog's static show method passes none; the dialog
    // still closes.
    if (callback != null) {
      callback.onOk();
    }
  }
}
