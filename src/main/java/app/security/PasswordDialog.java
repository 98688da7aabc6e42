package app.security;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.ui.dialog.InputDialogBase;
import com.dormevo.lite.renbebex.R;

/**
 * Dialog asking for the app password. It only reports the entered text: the callback compares it
 * (password gate at start) or stores it (settings). It cannot be cancelled by back or by a touch
 * outside.
 */
public final class PasswordDialog extends InputDialogBase<String> {

  public final EditText editText;

  public PasswordDialog(Context context) {
    super(context);

    View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null, false);
    editText = rootView.findViewById(R.id.etPassword);
    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    builder.setTitle(R.string.titlePassword);
    builder.setView(rootView);
    builder.setPositiveButton(R.string.btnConfirm, null);
    builder.setCancelable(false);

    dialog = builder.create();
  }

  /**
   * Passes the entered text (empty allowed) to the callback and closes the dialog.
   */
  @Override
  public void onConfirm() {
    String value = editText.getText().toString();
    if (callback != null) {
      callback.onResult(value);
    }
    dismissDialog();
  }
}
