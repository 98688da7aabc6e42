/*
 * Reacts to chip changes in a PeriodChooseDialog. The custom chip unlocks the start and end
 * fields. Any other chip locks them and fills both from the range of the period that chip maps to.
 */
package app.renbebex.dialog;

import app.renbebex.util.PeriodFormatter;
import app.calendar.DateFormatter;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.chip.ChipGroup;

public final class PeriodChipListener implements ChipGroup.OnCheckedChangeListener {
    public final PeriodChooseDialog owner;

    public PeriodChipListener(PeriodChooseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        var this_ = owner;
        var selectChipId = checkedId;

        // Only the custom chip lets the user edit the dates; the fields keep whatever range was
        // shown last.
        if (R.id.chipCustom == selectChipId) {
            this_.startLayout.setEnabled(true);
            this_.endLayout.setEnabled(true);
        } else {
            this_.startLayout.setEnabled(false);
            this_.endLayout.setEnabled(false);
            var period = PeriodFormatter.chipIdToPeriod(selectChipId);
            var dates = PeriodFormatter.getDateRange(period);

            // The owner stores the dates as getDateRange returns them. Only the visible text is
            // reformatted into the user's date format, and onConfirm reports the stored form.
            this_.startDate = dates[0];
            this_.endDate = dates[1];

            this_.startInput.setText(
                    DateFormatter.reformatDate(
                            this_.startDate, this_.dateFormat));

            this_.endInput.setText(
                    DateFormatter.reformatDate(
                            this_.endDate, this_.dateFormat));
        }
    }
}
