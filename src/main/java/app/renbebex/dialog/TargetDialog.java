/*
 * Base dialog for entering a high and a low target value as text, with the given unit shown as a
 * suffix on both fields. It inflates the layout, adds a Save and a Cancel button and exposes the
 * two inputs to subclasses. A subclass such as TargetBpDialog reads them in onConfirm. The
 * settings field is left for the caller to assign.
 */
package app.renbebex.dialog;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.BpTargetDialogCallback;
import app.ui.dialog.InputDialogBase;

public abstract class TargetDialog<T> extends InputDialogBase<T> {
    public final EditText highInput;
    public final EditText lowInput;
    public BpTargetDialogCallback settings;
    public TargetDialog(Context context, String unit) {
        super(context);
        var res = context.getResources();
        var pref = PreferenceManager.getDefaultSharedPreferences(context);

        var contentView = LayoutInflater.from(context).inflate(R.layout.dialog_target_high_low_line_int, (ViewGroup) null, false);

        builder.setTitle(R.string.target);
        builder.setView(contentView);
        // With a null listener, AlertDialog dismisses on Save. Reaching a subclass's onConfirm
        // therefore needs the button's click listener replaced after show, as
        // ConfirmButtonOnShowListener does.
        builder.setPositiveButton(R.string.btnSave, null);
        builder.setNegativeButton(R.string.btnCancel, null);

        dialog = builder.create();

        var firstLowLayout = (TextInputLayout) contentView.findViewById(R.id.layoutLow);
        var firstHighLayout = (TextInputLayout) contentView.findViewById(R.id.layoutHigh);

        highInput = (EditText) contentView.findViewById(R.id.etHigh);
        lowInput = (EditText) contentView.findViewById(R.id.etLow);

        // Focusing a field selects its existing text, so typing replaces the old value at once.
        highInput.setSelectAllOnFocus(true);
        lowInput.setSelectAllOnFocus(true);

        var highLayout = (TextInputLayout) contentView.findViewById(R.id.layoutHigh);
        var lowLayout = (TextInputLayout) contentView.findViewById(R.id.layoutLow);

        // The same unit suffix goes on both fields, since high and low are always entered in one
        // unit.
        highLayout.setSuffixText(unit);
        lowLayout.setSuffixText(unit);
    }
}
