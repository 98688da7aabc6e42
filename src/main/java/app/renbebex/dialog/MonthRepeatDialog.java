/*
 * Lets the user pick a repeat count for a reminder from a single number picker. The range is 1 to
 * 12 when yearFlag is set and 1 to 31 otherwise. selectedMonth is seeded from the constructor
 * argument and updated on every picker change. onConfirm reports it through the inherited callback
 * and then dismisses the dialog.
 */
package app.renbebex.dialog;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormevo.renbebex.ReminderAddActivity;
import com.dormevo.lite.renbebex.R;
import com.shawnlin.numberpicker.NumberPicker;

import app.ui.dialog.InputDialogBase;

public final class MonthRepeatDialog extends InputDialogBase<Integer> implements NumberPicker.OnValueChangeListener {
    public final NumberPicker monthPicker;
    public int selectedMonth;

    public MonthRepeatDialog(ReminderAddActivity activity, int month, boolean yearFlag) {
        super(activity);

        var contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_reminder_repeat_month_choose, (ViewGroup) null, false);

        builder.setView(contentView);
        builder.setPositiveButton(R.string.btnConfirm, null);
        builder.setNegativeButton(android.R.string.cancel, null);

        dialog = builder.create();

        // 0 means no value was given yet, so the picker starts at 1.
        if (month == 0) {
            selectedMonth = 1;
        } else {
            selectedMonth = month;
        }

        monthPicker = (NumberPicker) contentView.findViewById(R.id.numberPicker);

        monthPicker.setDividerColorResource(R.color.under_line);

        {
            var robotoFontName = monthPicker.getResources().getString(R.string.roboto_regular);

            if (!TextUtils.isEmpty(robotoFontName)) {
                monthPicker.setSelectedTypeface(Typeface.create(robotoFontName, Typeface.BOLD));
            }
        }

        monthPicker.setOnValueChangedListener(this);

        // The range is set before setValue, so the initial value is applied against the final
        // bounds.
        if (yearFlag) {
            monthPicker.setMaxValue(12);
            monthPicker.setMinValue(1);
        } else {
            monthPicker.setMaxValue(31);
            monthPicker.setMinValue(1);
        }

        // selectedMonth already holds this value, so confirming without touching the picker
        // reports the initial choice.
        monthPicker.setValue(selectedMonth);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The value is read from monthPicker and not taken from newVal; with only one picker
        // attached, both give the same number.
        var value = monthPicker.getValue();

        selectedMonth = value;
    }

    @Override
    public void onConfirm() {
        // The inherited callback must be set before confirming; it receives the picked number, for
        // example 3 after scrolling to 3.
        callback.onResult(selectedMonth);
        dismissDialog();
    }
}
