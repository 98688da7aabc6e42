package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Base dialog that provides the base features for input dialogs.
 *
 */
public abstract class InputDialogBase<T> extends BaseDialog {

  /**
   * Callback that receives the dialog's result.
   */
  public ResultCallback<T> callback;


  /**
   * constructor.
   *
   * @param activity activity
   */
  public InputDialogBase(Context activity) {
    super(activity);
  }

  /**
   * Shows the dialog and sets the click listeners of the buttons.
   */
  @Override
  public final void showDialog() {
    // Buttons are wired in the show listener so each click runs our handler instead of the default
    // one that always closes the dialog; onConfirm can then keep the dialog open when the input is
    // rejected.
    dialog.setOnShowListener(
      dialogInterface -> {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> onConfirm());

        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setOnClickListener(view -> onDismiss());

        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(view -> onCancel());
      });

    // The show listener must be registered before the dialog is shown, or it never runs for this
    // showing.
    super.showDialog();
  }

  /**
   * Called when the positive button is clicked.
   */
  public abstract void onConfirm();

  /**
   * Callback that receives the dialog's result.
   *
   * @param <T> result type
   */
  public interface ResultCallback<T> {

    /**
     * method that gets called when there is a result.
     *
     * @param t result object
     */
    void onResult(T t);
  }
}
