package app.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.util.FileNameInputFilter;
import com.dormevo.lite.renbebex.R;

/**
 * Dialog where the user can modify an unoptional text property; empty or null
 * values are not allowed.
 *
 */
public final class TextInputDialog extends InputDialogBase<String> {

  public final EditText editText;

  public TextInputDialog(int _max, Context context, String value) {
    super(context);

    // Create layout:
    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null, false);

    editText = rootView.findViewById(R.id.etValue);
    editText.setText(value);
    // Input is capped at _max characters and also passes through FileNameInputFilter.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(_max),
      new FileNameInputFilter()});
    // The whole initial value is selected on focus, so typing replaces it rather than appending.
    editText.setSelectAllOnFocus(true);

    // Create dialog:
    builder.setView(rootView);
    builder.setPositiveButton(R.string.btnConfirm, null);
    builder.setNegativeButton(R.string.btnCancel, null);

    dialog = builder.create();
  }

  /**
   * Passes the entered text to the callback.
   */
  @Override
  public void onConfirm() {
    String value = editText.getText().toString();

    // Empty text shows an error and leaves the dialog open. With a null callback nothing happens
    // and the dialog also stays open.
    if (TextUtils.isEmpty(value)) {
      editText.setError(resources.getString(R.string.errorEmpty));
    } else if (callback != null) {
      callback.onResult(value);
      dismissDialog();
    }
  }
}
