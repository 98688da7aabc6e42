/*
 * Builds a cancelable delete-confirmation dialog in its constructor and wires its buttons. Cancel
 * only closes the dialog, while delete closes it and calls the given callback's onDelete. The
 * title and message views are kept for the base class; the dialog is built here but not shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;

/**
 * delete dialog.
 *
 */
public final class MessageDeleteDialog extends BaseMessageDialog {

  /**
   * constructor.
   *
   * @param context  activity context
   * @param callback callback
   */
  public MessageDeleteDialog(Context context, DeleteCallback callback) {
    super(context);

    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_message_delete, null);

    builder.setView(rootView);
    dialog = builder.create();
    // A back press dismisses the dialog without calling onDelete.
    dialog.setCancelable(true);

    // The views are looked up after create(), which works because they belong to the already
    // inflated root view.
    titleView = rootView.findViewById(R.id.tvTitle);
    messageView = rootView.findViewById(R.id.tvMessage);

    MaterialButton cancelButton = rootView.findViewById(R.id.btnCancel);
    MaterialButton deleteButton = rootView.findViewById(R.id.btnDelete);

    cancelButton.setOnClickListener(new DeleteCancelClickListener(this));
    deleteButton.setOnClickListener(new DeleteConfirmClickListener(this, callback));
  }

  /**
   * callback.
   */
  public interface DeleteCallback {
    /**
     * delete callback.
     */
    void onDelete();
  }
}
