package app.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Dialog where the user can modify a text property. The property might
 * be optional; if so, empty or null values are also allowed.
 *
 */
public final class OptionalTextInputDialog extends InputDialogBase<String> {

  public final boolean optional;
  public final EditText editText;


  /**
   * constructor.
   *
   * @param max     max
   * @param context activity context
   * @param value   editText value
   */
  public OptionalTextInputDialog(int max, Context context, String value) {
    super(context);

    // optional is always true here, so the empty check in onConfirm never blocks and an empty
    // string can reach the callback.
    this.optional = true;
    // Create view:
    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null, false);

    TextInputLayout textInputLayout = rootView.findViewById(R.id.layoutValue);

    editText = rootView.findViewById(R.id.etValue);
    editText.setText(value);
    // Only the length is limited; any characters are accepted.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    // The whole initial value is selected on focus, so typing replaces it.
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

    // With optional set, empty text is passed to the callback like any other value.
    if (!optional && TextUtils.isEmpty(value)) {
      editText.setError(resources.getString(R.string.errorEmpty));
    } else if (callback != null) {
      // A null callback leaves the dialog open with no feedback.
      callback.onResult(value);
      dialog.dismiss();
    }
  }
}
