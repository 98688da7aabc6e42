/*
 * Asks for a single quantity, with its unit shown as a suffix, and returns it as a Float through
 * the inherited callback. The constructor prefills the field with the current value and builds the
 * dialog with save and cancel buttons. onConfirm rejects an empty field and otherwise parses and
 * returns the number.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.renbebex.util.TextNumberUtils;
import app.ui.dialog.InputDialogBase;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class QuantityDialog extends InputDialogBase<Float> {

    public final EditText quantityEdit;
    public final TextInputLayout quantityLayout;

    public QuantityDialog(Context context, String title, float quantity, String unit) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_medication_intake_quantity, null, false);

        builder.setView(layout);
        builder.setPositiveButton(R.string.btnSave, null);
        builder.setNegativeButton(android.R.string.cancel, null);

        dialog = builder.create();
        // The title is set on the created dialog rather than on the builder.
        dialog.setTitle(title);

        quantityLayout = layout.findViewById(R.id.layoutQuantity);
        quantityEdit = layout.findViewById(R.id.etQuantity);
        // Select-all on focus lets typing replace the prefilled value.
        quantityEdit.setSelectAllOnFocus(true);
        quantityEdit.setText(TextNumberUtils.formatPlainOrEmpty(quantity));
        quantityLayout.setSuffixText(unit);
    }

    @Override
    public void onConfirm() {
        String name = quantityEdit.getText().toString();
        // Empty input shows an error on the layout and keeps the dialog open. Any non-empty text
        // is converted by parseFloatOrZero before being passed to the callback.
        if (TextUtils.isEmpty(name)) {
            String e = resources.getString(R.string.errorEmpty);
            quantityLayout.setError(e);
            quantityLayout.requestFocus();
        } else {
            callback.onResult(TextNumberUtils.parseFloatOrZero(quantityEdit.getText().toString()));
            dialog.dismiss();
        }
    }

}
