package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;

/**
 * confirm dialog.
 *
 */
public final class MessageConfirmDialog extends BaseMessageDialog {


  /**
   * constructor.
   *
   * @param context activity context
   */
  public MessageConfirmDialog(Context context) {
    super(context);
  }

  /**
   * show confirm dialog.
   *
   * @param context    activity context
   * @param titleResId title resource id
   * @param taskConfig message resource id
   * @param callback   callback
   */
  public static void show(Context context, int titleResId, int taskConfig,
                          ConfirmCallback callback) {
    MessageConfirmDialog dialog = new MessageConfirmDialog(context);

    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_message_confirm, null);

    // Title and message views must be assigned before setTitle and setText below.
    // Otherwise messageView is null.
    dialog.titleView = rootView.findViewById(R.id.tvTitle);
    dialog.messageView = rootView.findViewById(R.id.tvMessage);

    MaterialButton cancelButton = rootView.findViewById(R.id.btnCancel);
    MaterialButton confirmButton = rootView.findViewById(R.id.btnConfirm);

    dialog.builder.setView(rootView);
    dialog.dialog = dialog.builder.create();
    // Touching outside does not close the dialog. A close then only happens through the two
    // buttons or other cancel paths, which skip onCancel.
    dialog.dialog.setCanceledOnTouchOutside(false);

    cancelButton.setOnClickListener(new CancelClickListener(dialog, callback));
    confirmButton.setOnClickListener(new ConfirmClickListener(dialog, callback));

    dialog.setTitle(titleResId);
    // taskConfig is a string resource id, not text.
    dialog.messageView.setText(taskConfig);
    dialog.showDialog();
  }

  /**
   * onCancel defaults to doing nothing, so callers may implement only onConfirm.
   */
  public interface ConfirmCallback {
    /**
     * confirm callback.
     */
    void onConfirm();

    /**
     * cancel callback.
     */
    default void onCancel() {
    }
  }
}
