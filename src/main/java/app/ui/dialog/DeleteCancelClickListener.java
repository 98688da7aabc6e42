package app.ui.dialog;

import android.view.View;

/**
 * Closes a delete dialog when its cancel button is clicked. No callback is notified, so cancelling
 * a delete has no other effect.
 */
public final class DeleteCancelClickListener implements View.OnClickListener {
  public final MessageDeleteDialog dialog;

  /**
   * constructor.
   *
   * @param dialog dialog
   */
  public DeleteCancelClickListener(MessageDeleteDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
  }
}
