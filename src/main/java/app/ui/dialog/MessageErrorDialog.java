package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;

/**
 * error dialog.
 *
 */
public final class MessageErrorDialog extends BaseMessageDialog {


  /**
   * constructor.
   *
   * @param context  activity context
   * @param callback callback
   */
  public MessageErrorDialog(Context context, ErrorCallback callback) {
    // The dialog is built but not shown. The caller sets the message and calls showDialog.
    super(context);

    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_message_error, null);

    titleView = rootView.findViewById(R.id.tvTitle);
    messageView = rootView.findViewById(R.id.tvMessage);

    MaterialButton okButton = rootView.findViewById(R.id.btnOk);

    builder.setView(rootView);
    dialog = builder.create();
    // Touching outside does not close it; the OK button is the intended exit.
    dialog.setCanceledOnTouchOutside(false);
    okButton.setOnClickListener(new ErrorOkClickListener(this, callback));
  }

  /**
   * show error dialog.
   *
   * @param context    activity context
   * @param errorCode message to show
   */
  public static void show(Context context, String errorCode) {
    // The static helper passes no callback, so OK only closes the dialog.
    MessageErrorDialog dialog = new MessageErrorDialog(context, null);
    // The message is set from a plain string, not a resource id.
    dialog.setMessage(errorCode);
    dialog.showDialog();
  }

  public interface ErrorCallback {
    /**
     * on ok callback.
     */
    void onOk();
  }
}
