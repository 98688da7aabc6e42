package util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Checks on form fields, reported on the field's TextInputLayout.
 */
public final class InputValidator {

    /** False, with the "required" error shown and focus on the field, when the field is blank. */
    public static boolean validateRequired(Context context, EditText field, TextInputLayout layout) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            layout.setError(context.getString(R.string.errorEmpty));
            layout.requestFocus();
            return false;
        }
        layout.setError(null);
        return true;
    }
}
