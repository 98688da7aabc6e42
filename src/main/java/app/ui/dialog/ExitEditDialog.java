/*
 * Builds and shows a cancelable dialog asking whether to leave editing. The static show method
 * inflates the layout, keeps the title and message views, wires the two buttons and displays the
 * dialog. Cancel only dismisses it through a generic dismiss listener, while discard closes it and
 * calls back onDiscard.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;
import listener.DismissClickListener;

/**
 * exit edit dialog.
 *
 */
public final class ExitEditDialog extends BaseMessageDialog {

  /**
   * Shows an exit edit dialog.
   *
   * @param context  activity context
   * @param callback callback
   */
  public static void show(Context context, ExitCallback callback) {
    ExitEditDialog dialog = new ExitEditDialog(context);

    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_message_exit_edit, null);

    // The views are assigned on the instance here because the constructor only passes the context
    // to the base class and builds nothing itself.
    dialog.titleView = rootView.findViewById(R.id.tvTitle);
    dialog.messageView = rootView.findViewById(R.id.tvMessage);

    MaterialButton cancelButton = rootView.findViewById(R.id.btnCancel);
    MaterialButton discardButton = rootView.findViewById(R.id.btnDiscard);

    dialog.builder.setView(rootView);
    // The dialog is created only after setView, so the inflated layout is part of it.
    dialog.dialog = dialog.builder.create();
    // A back press also dismisses the dialog, and in that case no callback runs.
    dialog.dialog.setCancelable(true);

    cancelButton.setOnClickListener(new DismissClickListener(1, dialog));
    discardButton.setOnClickListener(new ExitDiscardClickListener(dialog, callback));
    dialog.showDialog();
  }

  public ExitEditDialog(Context context) {
    super(context);
  }

  public interface ExitCallback {
    /**
     * discard callback.
     */
    void onDiscard();
  }
}
