/*
 * Builds a dialog of two NumberPickers: the month wheel shows the short month names for 0 to 11,
 * and the year wheel spans a hundred years either side of the start year. Confirming turns the
 * picked month and year into a month offset from the start and passes it to the listener. Today
 * calls jumpToToday instead. The listener is read when a button is pressed, so it can be set after
 * construction; while it is null, the buttons only close the dialog.
 */
package picker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;

/**
 * Month and year chooser for the month pagers. Confirming reports how many months the choice lies
 * from the given "yyyy-MM-dd" date (scrollPagerBy); Today reports jumpToToday.
 */
public final class DateChooser {

    public interface Listener {
        void scrollPagerBy(int pagesOffset);

        void jumpToToday();
    }

    public final Context context;
    public final int year;
    public final int month;
    public Listener listener;

    /** A null date starts at the current month. */
    public DateChooser(Context context, String date) {
        this.context = context;
        Calendar now = Calendar.getInstance();
        // Expects "yyyy-MM-dd": characters 0 to 3 give the year and 5 to 6 the month, which is
        // stored zero-based like Calendar.MONTH, so "2024-03-15" gives year 2024 and month 2.
        year = date != null ? Integer.parseInt(date.substring(0, 4)) : now.get(Calendar.YEAR);
        month = date != null ? Integer.parseInt(date.substring(5, 7)) - 1 : now.get(Calendar.MONTH);
    }

    public void show() {
        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(context.getResources().getStringArray(R.array.shortMonthName));
        monthPicker.setValue(month);
        NumberPicker yearPicker = new NumberPicker(context);
        // Starting from 2024, the wheel offers 1924 to 2124, and with wrapping off it stops at
        // both ends.
        yearPicker.setMinValue(year - 100);
        yearPicker.setMaxValue(year + 100);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(monthPicker);
        row.addView(yearPicker);
        new MaterialAlertDialogBuilder(context)
                .setView(row)
                .setPositiveButton(R.string.btnConfirm, (dialog, which) -> {
                    // From March 2024 (2024, 2) to January 2025 (2025, 0) this is 1*12 + 0 - 2 =
                    // 10; choosing the start month again gives 0, and nothing is sent.
                    int offset = (yearPicker.getValue() - year) * 12 + monthPicker.getValue() - month;
                    if (offset != 0 && listener != null) {
                        listener.scrollPagerBy(offset);
                    }
                })
                .setNeutralButton(R.string.today, (dialog, which) -> {
                    if (listener != null) {
                        listener.jumpToToday();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
