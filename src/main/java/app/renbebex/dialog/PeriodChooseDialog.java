/*
 * Dialog for choosing a reporting period: either a preset chip or a custom start and end date. The
 * constructor fills both dates from the given period code, checks the matching chip and then
 * attaches PeriodChipListener, which refreshes the dates on later chip changes. Clicking either
 * date field opens a date picker that updates that end of the range. setListener stores the
 * PeriodListener and wires the positive button to onConfirm. onConfirm reports the checked chip's
 * period code together with both stored dates. setListener must therefore be called before the
 * dialog is shown.
 */
package app.renbebex.dialog;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.renbebex.util.PeriodFormatter;
import app.calendar.DateFormatter;
import app.ui.dialog.InputDialogBase;
import activity.ToolbarActivity;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.BpPreferences;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

public final class PeriodChooseDialog extends InputDialogBase implements View.OnClickListener {
    public final ChipGroup periodGroup;

    /**
     * These wrap the date fields and are enabled only while the custom chip is checked.
     */
    public final TextInputLayout startLayout;
    public final TextInputLayout endLayout;

    public final EditText startInput;
    public final EditText endInput;

    /**
     * The dates are held in the form PeriodFormatter and the date picker produce, and only the
     * display text uses dateFormat.
     */
    public String startDate;
    public String endDate;

    public final String dateFormat;

    public PeriodListener listener;

    public PeriodChooseDialog(ToolbarActivity activity, int period, boolean showTodayOption) {
        super(activity);

        var contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_period_choose, (ViewGroup) null, false);

        builder.setTitle(R.string.selectPeriod);
        builder.setView(contentView);
        builder.setPositiveButton(R.string.btnConfirm, null);
        builder.setNegativeButton(android.R.string.cancel, null);

        dialog = builder.create();

        periodGroup = contentView.findViewById(R.id.chipGroupPeriod);
        startLayout = (TextInputLayout) contentView.findViewById(R.id.layoutStartDate);
        endLayout = (TextInputLayout) contentView.findViewById(R.id.layoutEndDate);
        startInput = (EditText) contentView.findViewById(R.id.etStartDate);
        endInput = (EditText) contentView.findViewById(R.id.etEndDate);

        startInput.setOnClickListener(this);
        endInput.setOnClickListener(this);

        // Both date layouts start disabled, even when the code below checks the custom chip.
        startLayout.setEnabled(false);
        endLayout.setEnabled(false);

        var res = activity.getResources();
        var pref = PreferenceManager.getDefaultSharedPreferences(activity);

        // The user's display format falls back to "yyyy-MM-dd" when the preference is absent.
        dateFormat = pref.getString("prefDateFormat", "yyyy-MM-dd");

        // getDateRange returns the start at index 0 and the end at index 1, in the same order
        // PeriodChipListener reads them.
        var dates = PeriodFormatter.getDateRange(period);

        this.startDate = dates[0];
        this.endDate = dates[1];

        startInput.setText(DateFormatter.reformatDate(startDate, dateFormat));
        endInput.setText(DateFormatter.reformatDate(endDate, dateFormat));

        // Chip that matches the given period; anything unknown falls back to the custom range
        int chipIdToCheck;
        // onConfirm maps the checked chip back to a code through PeriodFormatter.chipIdToPeriod.
        // The reported code therefore comes from that mapping, not from the period passed in here.
        switch (period) {
            case 2:
                chipIdToCheck = R.id.chipThisMonth;
                break;
            case 29:
                chipIdToCheck = R.id.chipToday;
                break;
            case 30:
                chipIdToCheck = R.id.chip7;
                break;
            case 31:
                chipIdToCheck = R.id.chip14;
                break;
            case 32:
                chipIdToCheck = R.id.chip30;
                break;
            case 33:
                chipIdToCheck = R.id.chip90;
                break;
            case 34:
                chipIdToCheck = R.id.chip180;
                break;
            case 40:
                chipIdToCheck = R.id.chipYear;
                break;
            case 41:
                chipIdToCheck = R.id.chipLastYear;
                break;
            default:
                chipIdToCheck = R.id.chipCustom;
                break;
        }

        // The chip is checked before the listener is attached, so the dates set above are not
        // recomputed here.
        periodGroup.check(chipIdToCheck);

        // When the option is off, the group's first child is hidden rather than removed, so it can
        // still be the checked chip if period was 29.
        if (!showTodayOption) {
            periodGroup.getChildAt(0).setVisibility(View.GONE);
        }

        var listener = new PeriodChipListener(this);

        periodGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onConfirm() {
        var selectChipId = periodGroup.getCheckedChipId();
        var period = PeriodFormatter.chipIdToPeriod(selectChipId);

        // listener is null until setListener runs, and confirming without it throws a
        // NullPointerException.
        listener.onPeriodSelected(period, startDate, endDate);

        dismissDialog();
    }

    /**
     * The show listener is needed because the positive button is built with a null listener and
     * would otherwise dismiss the dialog without calling onConfirm.
     */
    public final void setListener(PeriodListener listener) {
        this.listener = listener;

        var onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface $dialog) {
                var dialog = (AlertDialog) $dialog;

                var positive_button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                positive_button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                onConfirm();
                            }
                        });
            }
        };

        // setOnShowListener keeps one listener, so this replaces any show listener set on the
        // dialog before.
        dialog.setOnShowListener(onShowListener);
    }

    @Override
    public void onClick(View v) {
        if (v == startInput) {
            // context must be an app.activity.ActivityContext here, or the cast throws
            // ClassCastException. The picker opens at the currently stored start date.
            BpPreferences.showDatePicker((app.activity.ActivityContext) context, null, startDate, false, new BpPreferences.OnDateSelectedListener() {
                @Override
                public final void onDateSelected(String date) {
                    // The date is stored exactly as the picker returns it and only reformatted for
                    // display.
                    startDate = date;
                    startInput.setText(DateFormatter.reformatDate(startDate, dateFormat));
                }
            });
        } else if (v == endInput) {
            BpPreferences.showDatePicker((app.activity.ActivityContext) context, null, endDate, false, new BpPreferences.OnDateSelectedListener() {
                @Override
                public final void onDateSelected(String date) {
                    endDate = date;
                    endInput.setText(DateFormatter.reformatDate(endDate, dateFormat));
                }
            });
        }
    }

    /**
     * Receives the period code and the start and end dates in their stored form, not the display
     * format.
     */
    public interface PeriodListener {
        void onPeriodSelected(int period, String startDate, String endDate);
    }
}
