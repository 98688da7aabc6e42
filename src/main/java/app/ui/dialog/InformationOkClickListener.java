/*
 * Dismisses the information dialog when its OK button is clicked. No callback is involved, so the
 * click only closes the dialog.
 */
package app.ui.dialog;

import android.view.View;

public final class InformationOkClickListener implements View.OnClickListener {

  public final InformationMessageDialog dialog;


  /**
   * constructor.
   *
   * @param dialog dialog
   */
  public InformationOkClickListener(InformationMessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismissDialog();
  }
}
